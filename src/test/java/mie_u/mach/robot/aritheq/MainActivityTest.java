/*
 * Robolectric tests for MainActivity's puzzle of five digits, four operator wheels and a target
 * digit. Each test first calls launch, which sets the controller and activity fields the helpers
 * read. The helpers find the puzzle views by their position among the children of one row, turn
 * the wheels, press "=", and read the private options menu and sound pool by reflection. The tests
 * then check the trial counter, the list of found answers, the sounds played, dialogs, menu state,
 * and what survives recreation and pause/resume.
 */
package mie_u.mach.robot.aritheq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so tests can pause, resume and recreate the same activity; activity is reassigned after
	 * each recreate so the helpers follow the new instance.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** Starts the app as the launcher does: the launch intent its manifest declares. */
	private void launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("mie_u.mach.robot.aritheq");
		// Fails before any view is built if the launcher entry does not resolve to MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so the views and options
		// menu exist when a test begins.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
	}

	/**
	 * Every puzzle view is a child of this row, and the helpers below address them by position
	 * within it.
	 */
	private LinearLayout row() {
		return (LinearLayout)activity.findViewById(R.id.layoutExp);
	}

	/**
	 * Collects the operator wheels in row order.
	 */
	private ArrayList<NumberPicker> pickers() {
		ArrayList<NumberPicker> pickers = new ArrayList<NumberPicker>();
		for(int i=0;i<row().getChildCount();i++){
			if(row().getChildAt(i) instanceof NumberPicker) pickers.add((NumberPicker)row().getChildAt(i));
		}
		return pickers;
	}

	/** The digit shown right after "(((" and after each operator wheel. */
	private String digit(int i) {
		// The digit is the sibling just after its anchor: the first child for i=0, or else the
		// (i-1)th wheel. For example, digit(2) is the view after the second wheel.
		View before = (i == 0)?row().getChildAt(0):pickers().get(i-1);
		return text(row().getChildAt(row().indexOfChild(before)+1));
	}

	/**
	 * "=" is taken as the first Button in the row; null if the row has none.
	 */
	private Button equal() {
		for(int i=0;i<row().getChildCount();i++){
			if(row().getChildAt(i) instanceof Button) return (Button)row().getChildAt(i);
		}
		return null;
	}

	private TextView ans() {
		return (TextView)row().getChildAt(row().indexOfChild(equal())+1);
	}

	private String target() {
		// The target is the last child; the child before it is the separator checked in
		// startsWithNewPuzzle.
		return text(row().getChildAt(row().getChildCount()-1));
	}

	private static String text(View view) {
		return ((TextView)view).getText().toString();
	}

	private String trial() {
		return text(activity.findViewById(R.id.textTrial));
	}

	private String string(int id) {
		return activity.getString(id);
	}

	private ArrayList<String> list() {
		ListView listView = (ListView)activity.findViewById(R.id.listView);
		ArrayList<String> rows = new ArrayList<String>();
		for(int i=0;i<listView.getAdapter().getCount();i++){
			Map<?,?> item = (Map<?,?>)listView.getAdapter().getItem(i);
			// A row without "id", such as the completion line, gives only its text; otherwise it
			// gives "id text", matching the "n/count equation" form built in
			// findsEveryAnswerOnceThenCompletes.
			rows.add((item.get("id") == null?"":item.get("id")+" ")+item.get("text"));
		}
		return rows;
	}

	/** Turns the four wheels to the operators coded by the two-bit fields of ops (0:+ 1:- 2:* 3:/). */
	private void setOps(int ops) {
		// Wheel i takes bits 2i and 2i+1. For example, 0xAA = 10101010b puts 2 on every wheel.
		for(int i=0;i<4;i++) pickers().get(i).setValue((ops>>(2*i))&3);
	}

	/** The equation as the row shows it, the way a found answer is listed. */
	private String shownEquation() {
		StringBuilder sb = new StringBuilder("(((").append(digit(0));
		for(int i=0;i<4;i++){
			NumberPicker picker = pickers().get(i);
			sb.append(picker.getDisplayedValues()[picker.getValue()]).append(digit(i+1));
			// Only the first three operators are followed by ")" because the row opens with three
			// parentheses.
			if(i<3) sb.append(')');
		}
		return sb.append('=').append(ans().getText()).toString();
	}

	/** Chooses a menu item through the window's options menu, which skips a disabled item. */
	private void choose(int id) {
		// Idling first lets posted work, such as building the options menu, finish before the item
		// is chosen.
		shadowOf(Looper.getMainLooper()).idle();
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,id,0);
	}

	/** The activity's own options menu or sound pool: neither is a view to find. */
	private Object field(String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	private boolean hintEnabled() throws Exception {
		return ((Menu)field("menu")).findItem(R.id.action_hint).isEnabled();
	}

	private ShadowSoundPool sounds() throws Exception {
		SoundPool pool = (SoundPool)field("soundPool");
		// Null while the activity has released its pool, which the pause test relies on.
		return (pool == null)?null:shadowOf(pool);
	}

	/** Presses "=" for each operator choice in turn until most answers are found or "=" is disabled. */
	private void tryAnswers(int most) {
		int found = 0;
		// 256 = 4^4 covers every operator choice once. The loop stops early after `most` matches,
		// or when "=" is disabled on completion.
		for(int ops=0;ops<256 && found<most && equal().isEnabled();ops++){
			setOps(ops);
			equal().performClick();
			if(text(ans()).equals(target())) found++;
		}
	}

	/** Finds one answer and leaves the rest, starting new puzzles until one has more than one. */
	private void findOneOfMany() {
		tryAnswers(1);
		// A disabled "=" means the single answer completed the puzzle, so that puzzle cannot leave
		// answers to find.
		while(!equal().isEnabled()){
			choose(R.id.action_new);
			tryAnswers(1);
		}
	}

	private int answerCount() {
		String first = list().get(0);
		// The first row begins "1/N ", so N lies between '/' and the first space. For example,
		// "1/3 (((…" gives 3.
		return Integer.parseInt(first.substring(first.indexOf('/')+1,first.indexOf(' ')));
	}

	@Test
	public void startsWithNewPuzzle() {
		launch();
		System.out.println(trial()+"\n"+shownEquation()+" "+string(R.string.sepa)+" "+target());
		HashSet<String> digits = new HashSet<String>();
		for(int i=0;i<5;i++){
			assertTrue(digit(i).matches("[1-9]"));
			digits.add(digit(i));
		}
		// Five matching, distinct single digits prove the digits are 1–9 with no repeat.
		assertEquals(5,digits.size());
		assertEquals(4,pickers().size());
		assertEquals("＋",pickers().get(0).getDisplayedValues()[pickers().get(0).getValue()]);
		assertTrue(target().matches("[0-9]"));
		assertEquals(string(R.string.ansReady),text(ans()));
		assertEquals(string(R.string.sepa),text(row().getChildAt(row().getChildCount()-2)));
		assertEquals(activity.getString(R.string.trial,0),trial());
		assertTrue(list().isEmpty());
		assertTrue(equal().isEnabled());
	}

	@Test
	public void findsEveryAnswerOnceThenCompletes() throws Exception {
		launch();
		ArrayList<String> expected = new ArrayList<String>();
		int tries = 0;
		for(int ops=0;ops<256;ops++){
			setOps(ops);
			// Cleared before each press so the sound checks reflect this press only.
			sounds().clearPlayed();
			equal().performClick();
			tries++;
			assertEquals(activity.getString(R.string.trial,tries),trial());
			if(!text(ans()).equals(target())) continue;
			int count = answerCount();
			expected.add((expected.size()+1)+"/"+count+" "+shownEquation());
			// While answers remain, a match plays "po". Pressing "=" again with the same operators
			// counts a trial but adds no duplicate row.
			if(expected.size() < count){
				assertEquals(expected,list());
				assertTrue(sounds().wasResourcePlayed(R.raw.po));
				equal().performClick();
				tries++;
				assertEquals(expected,list());
			}else{
				// The last answer plays "pinpon" instead of "po".
				assertTrue(sounds().wasResourcePlayed(R.raw.pinpon));
				assertFalse(sounds().wasResourcePlayed(R.raw.po));
				break;
			}
		}
		// Completion appends the complete line, shows it in a dialog and disables "=". A further
		// press leaves the trial count and list unchanged.
		expected.add(string(R.string.complete));
		assertEquals(expected,list());
		assertEquals(string(R.string.complete),shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(equal().isEnabled());
		equal().performClick();
		assertEquals(activity.getString(R.string.trial,tries),trial());
		assertEquals(expected,list());
	}

	@Test
	public void missesAndErrorsBuzzAndAddNothing() throws Exception {
		launch();
		int errorColor = activity.getResources().getColor(R.color.textError);
		setOps(0xAA); // a*b*c*d*e of five distinct digits is at least 120: out of range
		equal().performClick();
		assertEquals(string(R.string.ansErr),text(ans()));
		assertEquals(errorColor,ans().getCurrentTextColor());
		assertTrue(sounds().wasResourcePlayed(R.raw.buzzer));
		assertTrue(list().isEmpty());

		// with no "×" every value stays in range, so an error here is a remainder; every puzzle has one
		boolean remainder = false;
		for(int ops=0;ops<256 && !remainder;ops++){
			// Skips any choice with a field equal to 2: 0xAA picks each field's high bit, and
			// ~(ops<<1) keeps it only when the low bit is 0. For example, 0x02 is skipped, while
			// 0x03 is tried.
			if((ops & 0xAA & ~(ops<<1)) != 0) continue;
			setOps(ops);
			equal().performClick();
			remainder = text(ans()).equals(string(R.string.ansErr));
		}
		assertTrue(remainder);

		// Steps through choices until the answer is neither the target nor an error, that is, a
		// plain wrong number.
		int ops = 0;
		do{
			setOps(ops++);
			sounds().clearPlayed();
			equal().performClick();
		}while(text(ans()).equals(target()) || text(ans()).equals(string(R.string.ansErr)));
		assertTrue(text(ans()).matches("-?[0-9]+"));
		assertEquals(errorColor,ans().getCurrentTextColor());
		assertTrue(sounds().wasResourcePlayed(R.raw.buzzer));
		// A wrong equation must not appear in the list.
		for(String row: list()) assertFalse(row.endsWith(shownEquation()));
	}

	@Test
	public void newMenuStartsAnotherPuzzle() throws Exception {
		launch();
		// Uses the hint and a trial, so the reset below has state to clear.
		choose(R.id.action_hint);
		setOps(0);
		equal().performClick();
		choose(R.id.action_new);
		assertEquals(activity.getString(R.string.trial,0),trial());
		assertEquals(string(R.string.ansReady),text(ans()));
		assertTrue(list().isEmpty());
		assertTrue(equal().isEnabled());
		assertTrue(hintEnabled());
	}

	@Test
	public void hintListsTheMissingAnswersOnce() throws Exception {
		launch();
		findOneOfMany();
		// After one found answer, the hint fills the other count-1 rows as "?/count" with the
		// first operator shown as "?".
		choose(R.id.action_hint);
		int count = answerCount();
		ArrayList<String> rows = list();
		assertEquals(count,rows.size());
		for(String hint: rows.subList(1,count)){
			assertTrue(hint.matches("\\?/"+count+" \\(\\(\\([1-9]\\?[1-9]\\).*="+target()));
		}
		// The hint disables itself, and choosing it again changes nothing.
		assertFalse(hintEnabled());
		choose(R.id.action_hint);
		assertEquals(rows,list());

		tryAnswers(256);
		ArrayList<String> found = list();
		// Every hint row is replaced by its numbered found row, keeping the text after the hidden
		// operator; the extra row is the completion line.
		assertEquals(count+1,found.size());
		for(int i=1;i<count;i++){
			String hint = rows.get(i);
			int op = hint.indexOf('?',1);
			assertTrue(found.get(i).startsWith((i+1)+"/"+count+" "));
			assertTrue(found.get(i).endsWith(hint.substring(op+1)));
		}

		choose(R.id.action_new);
		tryAnswers(256);
		rows = list();
		// A hint on a completed puzzle adds nothing.
		choose(R.id.action_hint);
		assertEquals(rows,list());
	}

	@Test
	public void aboutShowsTheAboutText() {
		launch();
		choose(R.id.action_about);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(string(R.string.action_about),shadowOf(dialog).getTitle());
		assertEquals(string(R.string.about),shadowOf(dialog).getMessage());
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(string(R.string.ok),ok.getText().toString());
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	private String screen() {
		// Joins everything a player sees into one string, so a single comparison covers the whole
		// game state.
		StringBuilder sb = new StringBuilder(trial()).append('|').append(list()).append('|').append(target());
		for(int i=0;i<5;i++) sb.append(digit(i));
		for(NumberPicker picker: pickers()) sb.append(picker.getValue());
		return sb.append(text(ans())).append(ans().getCurrentTextColor()).append(equal().isEnabled()).toString();
	}

	@Test
	public void turningTheScreenKeepsTheGame() throws Exception {
		launch();
		findOneOfMany();
		choose(R.id.action_hint);
		setOps(0xAA);
		equal().performClick();
		String before = screen();
		// recreate() rebuilds the activity the way turning the screen does; the state, the
		// disabled hint and the error colour must all come back.
		activity = controller.recreate().get();
		assertEquals(before,screen());
		assertFalse(hintEnabled());

		// Repeats the check after completion.
		tryAnswers(256);
		before = screen();
		activity = controller.recreate().get();
		assertEquals(before,screen());
	}

	@Test
	public void soundsAreReleasedOnPauseAndReloadedOnResume() throws Exception {
		launch();
		assertNotNull(sounds());
		// Pausing releases the pool, and resuming must reload it so the buzzer still plays.
		controller.pause();
		assertNull(sounds());
		controller.resume();
		setOps(0xAA);
		equal().performClick();
		assertTrue(sounds().wasResourcePlayed(R.raw.buzzer));
	}
}
