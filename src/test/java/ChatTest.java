/*
 * Checks the chat path through the emulator and the ChatEntry helpers. A message typed with a
 * smiley from the picker form lands on the canvas's chat under the login, entries format their
 * time and the administration name, and kinds map to colors.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;

import org.junit.Test;

public class ChatTest {
    @Test
    public void aMessageWithAPickedSmileyLandsOnTheChat() throws Exception {
        I_Fighters app = Program.start();
        Program.open(0);
        app.inputField.setString("ivan");
        // Sets the login first, because onFormClosed names each chat entry after it.
        Program.command(app, Command.OK);

        Program.open(2);
        app.inputField.setString("привет");
        // A HELP command on the chat form opens the smiley picker.
        Program.command(app, Command.HELP);
        assertSame(app.pickerForm, Program.current());
        // as the emulator's form does when a smiley is selected
        Method itemCommand = Command.class.getDeclaredMethod("getItemCommand", Item.class);
        itemCommand.setAccessible(true);
        Program.display().commandAction((Command) itemCommand.invoke(new Command("", Command.OK, 0), app.pickerForm.get(0)), app.pickerForm);
        Program.settle();
        assertSame(app.form, Program.current());
        // Picking a smiley returns to the chat form, with a space and the smiley appended to the
        // typed text.
        assertEquals("привет :)", app.inputField.getString());

        Program.command(app, Command.OK);
        ChatEntry message = (ChatEntry) app.canvas.chat.lastElement();
        assertEquals("ivan", message.name);
        assertEquals("привет :)", message.text);
    }

    @Test
    public void aChatEntryStampsItsTimeAndNamesTheAdministration() {
        TimeZone zone = TimeZone.getDefault();
        // Timestamps use the default time zone, so the test pins UTC to get a fixed expected
        // string and restores the zone in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("[2024.03.05 15:04]", new ChatEntry(null, 0, 1709651040000L, 1, "a", "", false).timestamp);
        } finally {
            TimeZone.setDefault(zone);
        }
        // With the final flag set, the name passed in is replaced by the administration's name;
        // otherwise it is kept, even when empty.
        assertEquals("Администрация", new ChatEntry(null, 0, 0, 0, "", "", true).name);
        assertEquals("", new ChatEntry(null, 0, 0, 1, "", "", false).name);
    }

    @Test
    public void colorsFollowTheKind() {
        // Kinds 0 to 3 map to white, green, red and yellow; any other kind, such as 7, falls back
        // to white.
        assertEquals(0xFFFFFF, ChatEntry.colorOf((byte) 0));
        assertEquals(0x00FF00, ChatEntry.colorOf((byte) 1));
        assertEquals(0xFF0000, ChatEntry.colorOf((byte) 2));
        assertEquals(0xFFFF00, ChatEntry.colorOf((byte) 3));
        assertEquals(0xFFFFFF, ChatEntry.colorOf((byte) 7));
    }
}
