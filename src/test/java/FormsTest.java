/*
 * Checks each form's rules through the running program. All tests share one app started in
 * @BeforeClass, so each test reads the balances or sets the password it needs instead of relying
 * on earlier tests. ok sends the form's OK command, fill types into up to three fields, and
 * lastLog reads the newest log entry. A form that rejects input stays current; an accepted one
 * returns to the canvas and changes its fields or log.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Menu;

public class FormsTest {
    static I_Fighters app;

    @BeforeClass
    public static void start() throws Exception {
        app = Program.start();
    }

    static void ok() throws InterruptedException {
        Program.command(app, Command.OK);
    }

    static void fill(String... values) {
        app.inputField.setString(values[0]);
        // Fields beyond the given values keep their text.
        if (values.length > 1) {
            app.secondField.setString(values[1]);
        }
        if (values.length > 2) {
            app.thirdField.setString(values[2]);
        }
    }

    static LogEntry lastLog() {
        return (LogEntry) app.canvas.log.lastElement();
    }

    @Test
    public void loginAndPasswordReachTheStatusLine() throws Exception {
        Program.open(0);
        fill("ivan");
        ok();
        assertSame(app.canvas, Program.current());
        assertEquals("ivan", app.canvas.login);

        Program.open(1);
        fill("abc");
        ok();
        assertEquals("abc", app.canvas.password);
        assertEquals("***", app.canvas.passwordStars);
    }

    @Test
    public void aBetLiesBetweenOneAndTheMoney() throws Exception {
        Program.open(7);
        // 5000 exceeds the money balance, so the form stays and resets the field to 1.
        fill("5000");
        ok();
        assertSame(app.form, Program.current());
        assertEquals("1", app.inputField.getString());
        fill("250");
        ok();
        assertSame(app.canvas, Program.current());
        assertEquals("Ставка: 250", lastLog().text);
        // Kind 3 is the yellow kind in colorOf.
        assertEquals(3, lastLog().kind);
    }

    @Test
    public void aTransferChecksEachFieldRefusesZeroAndLowersTheBalances() throws Exception {
        int money = app.canvas.money.value;
        int gold = app.canvas.gold.value;
        Program.open(8);
        // One more than the balance is reset to 0 while the valid gold amount stays. Zero in both
        // fields is refused outright.
        fill("" + (money + 1), "3");
        ok();
        assertEquals("0", app.inputField.getString());
        assertEquals("3", app.secondField.getString());
        fill("0", "0");
        ok();
        assertSame(app.form, Program.current());
        fill("100", "5");
        ok();
        assertEquals(money - 100, app.canvas.money.value);
        assertEquals(gold - 5, app.canvas.gold.value);
        assertEquals(1, lastLog().kind);
    }

    @Test
    public void aRoomNeedsANameAndReadsItsFlags() throws Exception {
        Program.open(9);
        // The room form's third item is the closed-room choice that fills roomFlags.
        assertSame(app.choiceGroup, app.form.get(2));
        ok();
        assertSame(app.form, Program.current());
        fill("Арена", "pw");
        // Checking choice 0 sets roomFlags[0], and a non-empty second field adds the password
        // note.
        app.choiceGroup.setSelectedIndex(0, true);
        ok();
        assertEquals("Комната Арена, закрытая, с паролем", lastLog().text);
    }

    @Test
    public void aPasswordChangeNeedsTheConfirmationAndTheOldPassword() throws Exception {
        // Sets a known password first, because other tests may have changed it.
        Program.open(1);
        fill("old");
        ok();
        Program.open(10);
        fill("old", "new", "other");
        // When the confirmation differs, the form stays up, and after a second OK it holds four
        // items.
        ok();
        ok();
        assertEquals(4, app.form.size());
        fill("wrong", "new", "new");
        ok();
        // A wrong old password logs kind 2 and leaves the password alone.
        assertEquals(2, lastLog().kind);
        assertEquals("old", app.canvas.password);

        Program.open(10);
        fill("old", "new", "new");
        ok();
        assertEquals(1, lastLog().kind);
        assertEquals("new", app.canvas.password);
        // The stars follow the new password's length: three for 'new'.
        assertEquals("***", app.canvas.passwordStars);
    }

    @Test
    public void aClanNeedsAllThreeFields() throws Exception {
        Program.open(11);
        // An empty second field keeps the clan form up.
        fill("ABC", "", "Лучшие");
        ok();
        assertSame(app.form, Program.current());
        fill("ABC", "Волки", "Лучшие");
        ok();
        assertEquals("Клан [ABC] Волки: Лучшие", lastLog().text);
    }

    @Test
    public void aChallengeIsShownOnTheLog() throws Exception {
        Program.open(6);
        fill("petya");
        ok();
        // After a challenge, the log screen is shown with a kind 3 entry.
        assertEquals(102, Menu.currentScreen);
        assertEquals("Вызов на бой: petya", lastLog().text);
        assertEquals(3, lastLog().kind);
    }

    @Test
    public void helpIsReadOnlyAndBackChangesNothing() throws Exception {
        Program.open(12);
        assertEquals(1, app.form.size());
        assertEquals(FightersCanvas.HELP, ((StringItem) app.form.get(0)).getText());
        // EXIT goes back without changes; the login form below shows that typed text is dropped as
        // well.
        Program.command(app, Command.EXIT);
        assertSame(app.canvas, Program.current());

        String login = app.canvas.login;
        Program.open(0);
        fill("zzz");
        Program.command(app, Command.EXIT);
        assertEquals(login, app.canvas.login);
    }

    @Test
    public void aLogEntryStampsItsTime() {
        TimeZone zone = TimeZone.getDefault();
        // Pins UTC for a fixed expected string and restores the zone afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("[2024.03.05 15:04]", new LogEntry(null, 1, 1709651040000L, 0, "").timestamp);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
