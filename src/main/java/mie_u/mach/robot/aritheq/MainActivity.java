/*
 * Runs an arithmetic puzzle screen: five distinct digits from 1 to 9 sit between four operator
 * pickers, and the player chooses operators so the expression equals a target from 0 to 9.
 * Parentheses force strict left-to-right evaluation, which calcAns applies by reading the pickers
 * and digit views directly. The widgets therefore double as the puzzle's state. searchAns drives
 * the same pickers through every combination to count and record all solutions before play starts.
 * Each press of the equal button evaluates the current pickers, and a new matching equation goes
 * into the list. Game fields and list rows are saved and restored through the instance-state
 * bundle.
 */
package mie_u.mach.robot.aritheq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {
	private static final int SOUND_ERROR = 0;
	private static final int SOUND_COMPLETE = 1;
	private static final int SOUND_SOLVE = 2;
	/**
	 * NUM_OPCD is the number of distinct operators and NUM_OP the number of operator slots, so
	 * there are NUM_OP+1 digits and NUM_OP-1 closing parentheses.
	 */
	public static final int NUM_OPCD = 4;
	public static final int NUM_OP = 4;
	public static final int TEXT_SIZE = 28; //sp
	/**
	 * Result states read by setTextAns: READY shows the ready text, NORMAL a value, WARNING a
	 * wrong value in error colour, and ERROR the error text.
	 */
	public static final int ANS_READY = 0;
	public static final int ANS_NORMAL = 1;
	public static final int ANS_WARNING = 2;
	public static final int ANS_ERROR = 3;
	private static final String TAG = "ArithEq";
	/**
	 * The four symbols appear twice so the wrapping picker has eight slots; evaluation uses value
	 * % NUM_OPCD, so values 0 and 4 both mean addition.
	 */
	private String[] strOpcd = {"＋","―","×","÷","＋","―","×","÷"}; //8
	private NumberPicker opPicker[] = new NumberPicker[NUM_OP];
	private TextView textDigit[] = new TextView[NUM_OP+1];
	private TextView textLeftParentheses;
	private TextView textRightParentheses[] = new TextView[NUM_OP-1]; 
	private Button btnEqual;
	private TextView textAns,textSepa,textTarget,textTrial;
	/**
	 * Set by calcAns on each evaluation and changed to WARNING by onClick on a wrong answer.
	 */
	private int ansState;
	private int ans;
	private int target;
	private int trial;
	/**
	 * Total solutions found by searchAns for the current digits and target.
	 */
	private int ansCount;
	/**
	 * Distinct solutions the player has found so far; reaching ansCount completes the game.
	 */
	private int findCount;
	private boolean isHint;
	private boolean isComplete;
	/**
	 * Equation strings of every solution, filled by searchAns and used by onHint.
	 */
	private ArrayList<String> listAns = new ArrayList<String>();
	/**
	 * Rows backing the list view, each with an "id" label and a "text" equation; the completion
	 * row has no "id".
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private ListView listView;
	private SimpleAdapter adapter;
	private Menu  menu;
	private SoundPool soundPool = null;
	private int soundPo;
	private int soundPinpon;
	private int soundBuzzer;
	/**
	 * Maps SOUND_ERROR, SOUND_COMPLETE and SOUND_SOLVE to loaded SoundPool ids.
	 */
	private int[] soundId = new int[3];
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Views must exist before initGame writes digits or onRestoreInstanceState writes saved
		// values into them.
		createViews();
	    // After recreation the saved state is restored into the views instead, so a new puzzle is
	    // generated only on a fresh start.
	    if(savedInstanceState == null){
	        initGame();
	    }
	    initSound(getApplicationContext());
	}

	private void createViews(){
		textTrial = (TextView)findViewById(R.id.textTrial);

		final float defaultTextSize = textTrial.getTextSize();
		final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// Rounds the wanted size over the default size to a tenth; e.g. scaledDensity 2 and a 42px
		// default give 56/42 = 1.33, then 1.3, so textSize = 54.6px.
		final float textScale = round(TEXT_SIZE*scaledDensity/defaultTextSize,0.1f);
		final float textSize = defaultTextSize*textScale;
		for(int i=0;i<NUM_OP;i++){
			opPicker[i] = new NumberPicker(this);
			// Eight values, 0 to 7, one per entry of strOpcd.
			opPicker[i].setMaxValue(strOpcd.length-1);
			opPicker[i].setMinValue(0);
			opPicker[i].setDisplayedValues(strOpcd);
			opPicker[i].setClickable(false);
			opPicker[i].setFocusable(true);
			opPicker[i].setFocusableInTouchMode(true);
			opPicker[i].setWrapSelectorWheel(true);
			setNumberPickerTextColorAndSize(opPicker[i],getResources().getColor(R.color.operator),TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		StringBuilder sb = new StringBuilder();
		// NUM_OP-1 opening parentheses let each closing one after a digit wrap everything before
		// it.
		for(int i=0;i<(NUM_OP-1);i++) sb.append('(');
		textLeftParentheses = new TextView(this);
		textLeftParentheses.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		textLeftParentheses.setText(sb.toString());
		for(int i=0;i<(NUM_OP+1);i++){
			textDigit[i] = new TextView(this);
			textDigit[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			textDigit[i].setText(getResources().getString(R.string.num0));
		}
		for(int i=0;i<(NUM_OP-1);i++){
			textRightParentheses[i] = new TextView(this);
			textRightParentheses[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			textRightParentheses[i].setText(")");
		}
		
		btnEqual = new Button(this);
		btnEqual.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		btnEqual.setText(getResources().getString(R.string.equal));
		btnEqual.setPadding(5, 0, 5, 0);
		btnEqual.setOnClickListener(this);
		
		textAns = new TextView(this);
		textAns.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		
		textSepa = new TextView(this);
		textSepa.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		textSepa.setText(getResources().getString(R.string.sepa));
		
		textTarget = new TextView(this);
		textTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		textTarget.setText(getResources().getString(R.string.ansReady));
		textTarget.setTextColor(getResources().getColor(R.color.textTarget));
		target = 0;
		
		LinearLayout layoutExp = (LinearLayout) findViewById(R.id.layoutExp);
		
		LinearLayout.LayoutParams layoutWC = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutWC.gravity = Gravity.CENTER_VERTICAL;
		layoutExp.addView(textLeftParentheses, layoutWC);
		layoutExp.addView(textDigit[0], layoutWC);
		for(int i=0;i<NUM_OP;i++){
			// Picker and button widths are scaled by the same factor as the text so the larger
			// symbols still fit.
			layoutExp.addView(opPicker[i], (int)(getResources().getDimensionPixelSize(R.dimen.opPicker_width)*textScale),LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutExp.addView(textDigit[i+1], layoutWC);
			if(i<(NUM_OP-1))layoutExp.addView(textRightParentheses[i], layoutWC);
		}
		LinearLayout.LayoutParams layoutBtn = new LinearLayout.LayoutParams((int)(getResources().getDimensionPixelSize(R.dimen.btnEqual_width)*textScale),LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutBtn.gravity = Gravity.CENTER_VERTICAL;
		layoutExp.addView(btnEqual,layoutBtn);
		layoutExp.addView(textAns, layoutWC);
		
		LinearLayout.LayoutParams layoutSepa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutSepa.gravity = Gravity.CENTER_VERTICAL;
		layoutSepa.setMargins(getResources().getDimensionPixelSize(R.dimen.sepa_margin), 0, 
				getResources().getDimensionPixelSize(R.dimen.sepa_margin), 0);
		layoutExp.addView(textSepa, layoutSepa);
		layoutExp.addView(textTarget, layoutWC);
		
		listView = (ListView)findViewById(R.id.listView);
		// Binds the "id" and "text" keys of each listData row to the two text views of the row
		// layout.
		adapter = new SimpleAdapter(
			this,
			listData,
			R.layout.list_item,
			new String[] { "id","text" },
			new int[] { R.id.listID,R.id.listText });
		
		listView.setAdapter(adapter);
	}
	
	/**
	 * Styles both the picker's editable text child and the private paint used to draw the wheel,
	 * returning true once one EditText child is styled.
	 */
	public static boolean setNumberPickerTextColorAndSize(
	        NumberPicker numberPicker,int color,int unit,float textSize)
	{
	        final int count = numberPicker.getChildCount();
	        for(int i = 0; i < count; i++){
	            View child = numberPicker.getChildAt(i);
	            if(child instanceof EditText){
	                try{
	                    // The selector wheel paint is private, so reach it by reflection
	                    Field selectorWheelPaintField = numberPicker.getClass()
	                            .getDeclaredField("mSelectorWheelPaint");
	                    selectorWheelPaintField.setAccessible(true);
	                    ((EditText)child).setTextSize(unit,textSize);
	                    ((EditText)child).setTextColor(color);
	                    ((Paint)selectorWheelPaintField.get(numberPicker)).setTextSize(TypedValue.applyDimension(unit,textSize,numberPicker.getResources().getDisplayMetrics()));
	                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
	                    numberPicker.invalidate();
	                    return true;
	                }
	                catch(NoSuchFieldException e){
	                    // A reflection failure is logged and the loop moves on to the next child;
	                    // false is returned if no child could be styled.
	                    Log.w("setNumberPickerTextColorAndSize", e);
	                }
	                catch(IllegalArgumentException e){
	                    Log.w("setNumberPickerTextColorAndSize", e);
	                }
	                catch(IllegalAccessException e) {
	                    Log.w("setNumberPickerTextColorAndSize", e);
	                }
	            }
	        }
	        return false;
	}

	/**
	 * Rounds d to the nearest multiple of mod; e.g. round(1.37f, 0.1f) gives 14 × 0.1 ≈ 1.4.
	 */
	float round(float d, float mod) {
		return Math.round(d / mod) * mod;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		this.menu = menu;
		setMenu();
		return true;
	}

	private void setMenu(){
		// The menu may not be created yet when initGame or a restore calls this;
		// onCreateOptionsMenu calls it again once it exists.
		if(menu !=  null){
			MenuItem item = menu.findItem(R.id.action_hint);
			item.setEnabled(!isHint);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch(id){
		case R.id.action_new:
			initGame();
			break;
		case R.id.action_hint:
			onHint();
			break;
		case R.id.action_about:
			onAbout();
			break;
		default:
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// The pool is released while paused and rebuilt in onResume; playSound skips playback
		// while it is null.
		soundPool.release();
		soundPool = null;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		initSound(getApplicationContext());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putInt("ansState",ansState);
		outState.putInt("ans", ans);
		outState.putInt("target", target);
		outState.putInt("trial",trial);
		outState.putInt("ansCount",ansCount);
		outState.putInt("findCount", findCount);
		outState.putBoolean("isComplete", isComplete);
		outState.putBoolean("isHint", isHint);
		// Picker values and digit texts are saved because the widgets hold the puzzle itself.
		for(int i=0;i<NUM_OP;i++)outState.putInt("opPicker"+i,opPicker[i].getValue());
		for(int i=0;i<(NUM_OP+1);i++){
			outState.putString("textDigit"+i,textDigit[i].getText().toString());
		}
		// listAns is written without its size; the restore uses ansCount as the count.
		for(int i=0;i<listAns.size();i++){
			String strAns = listAns.get(i);
			outState.putString("listAns"+i,strAns);
		}
		outState.putInt("listCount", listData.size());
		for(int i=0;i<listData.size();i++){
			HashMap<String,String> item = listData.get(i);
			outState.putString("listDataId"+i,item.get("id"));
			outState.putString("listData"+i,item.get("text"));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		ansState = savedInstanceState.getInt("ansState", ansState);
		ans = savedInstanceState.getInt("ans", ans);
		// ansState and ans are restored before setTextAns because it reads both.
		setTextAns();
		target = savedInstanceState.getInt("target", target);
		setTextTarget();
		trial = savedInstanceState.getInt("trial",trial);
		showTrial();
		ansCount = savedInstanceState.getInt("ansCount",ansCount);
		findCount = savedInstanceState.getInt("findCount", findCount);
		isComplete = savedInstanceState.getBoolean("isComplete", isComplete);
		isHint = savedInstanceState.getBoolean("isHint", isHint);
		setMenu();
		for(int i=0;i<NUM_OP;i++)opPicker[i].setValue(savedInstanceState.getInt("opPicker"+i,opPicker[i].getValue()));
		for(int i=0;i<(NUM_OP+1);i++)textDigit[i].setText(savedInstanceState.getString("textDigit"+i));
		
		listAns.clear();
		// ansCount also gives the number of saved solution strings, since searchAns adds one per
		// count.
		for(int i=0;i<ansCount;i++){
			listAns.add(savedInstanceState.getString("listAns"+i));
		}
		
		// "listCount" is always written on save; findCount is only the fallback.
		int listCount = savedInstanceState.getInt("listCount",findCount);
		listData.clear();
		for(int i=0;i<listCount;i++){
			HashMap<String,String> item = new HashMap<String, String>();
			item.put("id",savedInstanceState.getString("listDataId"+i));
			item.put("text", savedInstanceState.getString("listData"+i));
			listData.add(item);
		}
		adapter.notifyDataSetChanged();
		btnEqual.setEnabled(isComplete?false:true);
	}
	
	/**
	 * Generates a puzzle, repeating until searchAns finds at least one solution, then resets
	 * counters, display and list for play.
	 */
	private void initGame(){
		boolean[] digitFlg = new boolean[10];
		do{
			for(int i=0;i<10;i++){
				digitFlg[i] = false;
			}
			for(int i=0;i<(NUM_OP+1);i++){
				int rn;
				do{
					// Math.random()*9 truncates to 0 to 8, so rn is 1 to 9.
					rn = ((int)(Math.random()*9))+1;
				}while(digitFlg[rn]);
				textDigit[i].setText(String.valueOf(rn));
				digitFlg[rn] = true;
			}
			target = ((int)(Math.random()*10));
			// Sets ansCount and listAns for these digits and target; a count of zero triggers
			// another draw.
			searchAns(0);
		}while(ansCount == 0);
		setTextTarget();
		// searchAns leaves the pickers at its last combination, so they are reset to addition.
		for(int i=0;i<NUM_OP;i++){
			opPicker[i].setValue(0);
		}
		ans = 0;
		ansState=ANS_READY;
		setTextAns();
		findCount = 0;
		trial =  0;
		isHint = false;
		isComplete = false;
		setMenu();
		showTrial();
		btnEqual.setEnabled(isComplete?false:true);
		// Id 0 clears the list rather than adding a row.
		addList(0,"",true);
	}

	@Override
	public void onClick(View v) {
		if(!isComplete){
			trial++;
			showTrial();
			ans = calcAns();
			// A target match counts only when calcAns reported no error.
			if((ansState != ANS_ERROR)&&(ans == target)){
				setTextAns();
				String strAns = eqToStr();
				// Symbols come from strOpcd, so equivalent picker values give the same string and
				// a repeat is ignored.
				if(!isInList(strAns)){
					findCount++;
					// A revealed hint row with the same masked form is overwritten in place
					// instead of adding a row.
					int hintId = getHintId(strAns);
					if(hintId < 0){
						addList(findCount,strAns,true);
					}else{
						setList(hintId,strAns,true);
					}
					// Completion is reached when findCount equals the solution count, which also
					// disables the equal button.
					if(findCount < ansCount){
						playSound(SOUND_SOLVE);
					}else{
						playSound(SOUND_COMPLETE);
						new AlertDialog.Builder(this)
														.setTitle(R.string.app_name)
														.setMessage(getResources().getString(R.string.complete))
														.show();
						addList(-1,getResources().getString(R.string.complete),true);
						isComplete = true;
						btnEqual.setEnabled(isComplete?false:true);
					}
				}
			}else{
				// A valid but wrong value becomes WARNING so it shows in error colour; ERROR keeps
				// the error text.
				if(ansState != ANS_ERROR) ansState = ANS_WARNING;
				setTextAns();
				playSound(SOUND_ERROR);
			}
		}
	}
	private void showTrial(){
		textTrial.setText(getResources().getString(R.string.trial,trial));
	}

	private void setTextAns(){
		if(ansState ==  ANS_ERROR){
			textAns.setText(getResources().getString(R.string.ansErr));
			textAns.setTextColor(getResources().getColor(R.color.textError));
		}else if(ansState == ANS_READY){
			textAns.setText(getResources().getString(R.string.ansReady));
			textAns.setTextColor(getResources().getColor(R.color.textNormal));
		}else{
			textAns.setText(String.valueOf(ans));
			textAns.setTextColor(getResources().getColor((ansState == ANS_NORMAL)?R.color.textNormal:R.color.textError));
		}
	}

	private void setTextTarget(){
		textTarget.setText(String.valueOf(target));
	}

	/**
	 * Evaluates the digits strictly left to right; e.g. 3,5,2,7,1 with +,×,−,÷ gives ((3+5)×2−7)÷1
	 * = 9.
	 */
	private int calcAns(){
		int ans,oprnd;
		ans = Integer.parseInt(textDigit[0].getText().toString());
		for(int i=0;i<NUM_OPCD;i++){
			oprnd = Integer.parseInt(textDigit[i+1].getText().toString());
			switch(opPicker[i].getValue()%NUM_OPCD){
			case 0:
				ans += oprnd;
				break;
			case 1:
				ans -= oprnd;
				break;
			case 2:
				ans *= oprnd;
				break;
			case 3:
				// Digits are drawn from 1 to 9, but a zero divisor is still rejected before
				// dividing.
				if(oprnd == 0){
					ansState = ANS_ERROR;
					return 0;
				}
				// Only exact division is allowed; 7÷2 sets ERROR and returns 0.
				if(ans%oprnd != 0){
					ansState = ANS_ERROR;
					return 0;
				}
				ans /= oprnd;
				break;
			}
		}
		// Results outside -100 to 99 are reported as ERROR with value 0.
		if((ans < 100)&&(ans >= -100)){
			ansState = ANS_NORMAL;
		} else {
			ans = 0;
			ansState = ANS_ERROR;
		}
		return ans;
	}
	/**
	 * Recursively sets each picker to 0..3 and evaluates at depth NUM_OP, trying all 4^4 = 256
	 * operator combinations.
	 */
	private void searchAns(int level){
		if(level == 0){
			ansCount = 0;
			ansState = ANS_NORMAL;
			for(int i=0;i<NUM_OP;i++){
				opPicker[i].setValue(0);
			}
			listAns.clear();
		}
		if(level < NUM_OP){
			for(int i=0;i<NUM_OP;i++){
				opPicker[level].setValue(i);
				searchAns(level+1);
			}
		} else {
			ans = calcAns();
			// setTextAns runs before eqToStr because the string ends with textAns's text, which
			// must show this result.
			if((ansState == ANS_NORMAL)&&(ans==target)){		
				ansCount++;
				setTextAns();
				String strAns = eqToStr();
				listAns.add(strAns);
				Log.d(TAG,ansCount +" "+strAns);
			}
		}
	}

	/**
	 * Builds the equation text shown in the list, e.g. "(((3＋5)×2)―7)÷1" then the equal button's
	 * text and the shown result.
	 */
	private String eqToStr(){
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<(NUM_OP-1);i++) sb.append('(');
		sb.append(textDigit[0].getText());
		for(int i=0;i<NUM_OP;i++){
			sb.append(strOpcd[opPicker[i].getValue()]);
			sb.append(textDigit[i+1].getText());
			if(i<(NUM_OP-1)) sb.append(textRightParentheses[i].getText());
		}
		sb.append(btnEqual.getText());
		sb.append(textAns.getText());
		return sb.toString();
	}
	
	/**
	 * Index NUM_OP falls just after the three opening parentheses and the first digit, so the
	 * first operator becomes '?'.
	 */
	private String ansToHintStr(String strAns){
		StringBuilder sb = new StringBuilder();
		sb.append(strAns);
		sb.setCharAt(NUM_OP,'?');
		return sb.toString();
	}
	private boolean isInList(String strAns){
		for(HashMap<String,String> item: listData ){
			if(item.get("text").equals(strAns))return true;
		}
		return false;
	}

	private int getHintId(String strAns){
		String strHint = ansToHintStr(strAns);
		if(!listData.isEmpty()){
			for(int i=0;i<listData.size();i++){
				if(listData.get(i).get("text").equals(strHint)){
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Id 0 clears the list; -1 adds a row without an id; other negatives add a hint row labelled
	 * "?/count"; positives add "n/count".
	 */
	private void addList(int id,String strAns,boolean isSet){
		HashMap<String, String> item = new HashMap<String, String>();
		if(id == 0){
			listData.clear();
		}else if(id == -1){
			item.put("text",strAns);
			listData.add(item);
		}else if(id < 0){
			// Hint rows are numbered "?" until found.
			item.put("id", "?/"+ansCount);
			item.put("text", strAns);
			listData.add(item);
		}else{
			item.put("id", String.valueOf(id)+"/"+ansCount);
			item.put("text", strAns);
			listData.add(item);
		}
		if (isSet) adapter.notifyDataSetChanged();
	}
	
	/**
	 * When found, a hint row at index hintId is renumbered by its position, hintId+1, not by
	 * findCount.
	 */
	private void setList(int hintId,String strAns,boolean isSet){
		HashMap<String, String> item = new HashMap<String, String>();
		if(hintId >= 0){
			item.put("id",String.valueOf(hintId+1)+"/"+ansCount);
			item.put("text",strAns);
			listData.set(hintId, item);
		}
		if (isSet) adapter.notifyDataSetChanged();
	}
	
	private void onHint(){
		// Hints are given once per game and not after completion; the menu item is disabled to
		// match.
		if(isComplete ||(isHint))return;
		isHint = true;
		setMenu();

		// Only solutions not yet in the list are added, masked by ansToHintStr; the adapter is
		// notified once after the loop.
		for(String item: listAns){
			if(!isInList(item)){
				String strHint = ansToHintStr(item);
				addList(-2,strHint,false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void onGameSetting(){
		
	}

	private void onAbout(){
		new AlertDialog.Builder(this)
										.setTitle(R.string.action_about)
										.setMessage(R.string.about)
										.setPositiveButton(getResources().getString(R.string.ok), 
												new DialogInterface.OnClickListener(){
													public void onClick(DialogInterface dialog,int which){}
									}).show();
	}
	
	public void playSound(int soundNo){
		// The volumes are full, priority 0, no loop and normal rate; nothing plays while the pool
		// is released.
		if (soundPool != null) soundPool.play(soundId[soundNo], 1.0f, 1.0f, 0, 0, 1);
	}
	
	private void initSound(Context context){
		// onCreate and onResume both call this, so loading happens only when no pool exists.
		if(soundPool == null){
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundBuzzer = soundPool.load(context, R.raw.buzzer,0);
		soundPinpon = soundPool.load(context,R.raw.pinpon,0);
		soundPo = soundPool.load(context,R.raw.po,0);
		}
		// soundId is refilled from the ids saved when the pool was loaded.
		soundId[SOUND_ERROR] = soundBuzzer;
		soundId[SOUND_COMPLETE] = soundPinpon;
		soundId[SOUND_SOLVE] = soundPo;
	}
}
