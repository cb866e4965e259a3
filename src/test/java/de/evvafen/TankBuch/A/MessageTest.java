/*
 * Sends a feedback message from the message screen to a FeedbackServer and checks what the server
 * stores. The server is started before and stopped after each test, writing to a fresh temporary
 * file. An empty message is refused on the screen and sends nothing.
 */
package de.evvafen.TankBuch.A;

import static de.evvafen.TankBuch.A.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.evvafen.TankBuch.R;
import feedback.FeedbackServer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	FeedbackServer server;

	@Before
	public void startServer() throws Exception {
		// The keystore location comes from the feedback.keystore system property, and each test
		// gets its own messages file.
		server = new FeedbackServer(new File(System.getProperty("feedback.keystore")), "tankbuch", tmp.newFile());
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void sendsTheMessageToTheFeedbackServer() throws Exception {
		MessagePosterActivity a = start(MessagePosterActivity.class);
		type(a, R.id.EditText_email, "me@example.org");
		type(a, R.id.EditText_msg, "Hello, TankBuch");
		click(a, R.string.postbutton_text);
		assertTrue(a.isFinishing());
		// The screen finishes at once and reports later. This loop waits up to 200 × 50 ms = 10 s
		// for the toast, running posted main-thread work on each round.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(a.getString(R.string.postbutton_send), ShadowToast.getTextOfLatestToast());
		// The server stores the form-encoded body: @ becomes %40, the comma %2C and the space +.
		assertEquals("app=TankBuch&version=1&Email=me%40example.org&Message=Hello%2C+TankBuch\n",
				Files.readString(server.messages.toPath()));
	}

	@Test
	public void emptyMessageIsRefused() throws Exception {
		MessagePosterActivity a = start(MessagePosterActivity.class);
		type(a, R.id.EditText_email, "me@example.org");
		click(a, R.string.postbutton_text);
		assertEquals(a.getString(R.string.postactivity_message_leer), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Allows time for any request to arrive before checking that the file stayed empty.
		Thread.sleep(200);
		assertEquals(0, server.messages.length());
	}
}
