/*
 * Checks that the notice form's send text is disabled, grey and without effect, while the title is
 * blank, and white once the title has text.
 */
package com.selvabex.affiche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.lantanor.main.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AfficheSendActivityTest extends ScreenTest {

	@Test
	public void withAnEmptyTitleTheSendTextStaysDisabled() throws Exception {
		// Logged in, so only the blank title can be what stops the send.
		loginAdmin();
		AfficheSendActivity send = Robolectric.buildActivity(AfficheSendActivity.class).setup().get();
		TextView sendText = send.findViewById(R.id.send);
		EditText title = send.findViewById(R.id.send_title);
		((EditText) send.findViewById(R.id.send_content)).setText("没有标题的公告");
		// A title of only spaces counts as empty, so the send text stays grey.
		title.setText("   ");
		assertEquals(Color.GRAY, sendText.getCurrentTextColor());
		// Cleared first, so a null result proves the click opened no dialog at all.
		ShadowDialog.reset();
		sendText.performClick();
		assertNull(ShadowDialog.getLatestDialog());

		// Any real title turns the send text white.
		title.setText("有标题");
		assertEquals(Color.WHITE, sendText.getCurrentTextColor());
	}
}
