package com.selvabex.affiche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.lantanor.main.ScreenTest;
import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.JsonStrParser;
import com.selvabex.affiche.infos.AfficheInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AfficheSendActivityTest extends ScreenTest {

	@Test
	public void aPostedNoticeComesFirstInTheNoticeListAndOpensAsItsPage() throws Exception {
		loginAdmin();
		AfficheSendActivity send = Robolectric.buildActivity(AfficheSendActivity.class).setup().get();
		String title = "运动会停课通知 " + System.nanoTime();
		((EditText) send.findViewById(R.id.send_title)).setText(title);
		((EditText) send.findViewById(R.id.send_content)).setText("周五下午停课一次。");
		send.findViewById(R.id.send).performClick();
		waitForToast("发布成功");

		// the reply AfficheActivity reads for its first page
		AfficheInfo first = JsonStrParser.getAffiche(
				JsonStrGetter.getJsonFronNet(new Object[] { "022102", 0, 10, "" }, "getnewslist")).get(0);
		assertEquals(title, first.getHead());
		Intent intent = new Intent().putExtra("url", first.getInfoDetail());
		AfficheDetailActivity detail = Robolectric.buildActivity(AfficheDetailActivity.class, intent).setup().get();
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(first.getInfoDetail(), url);
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains(title));
	}

	@Test
	public void withAnEmptyTitleTheSendTextStaysDisabled() throws Exception {
		loginAdmin();
		AfficheSendActivity send = Robolectric.buildActivity(AfficheSendActivity.class).setup().get();
		TextView sendText = send.findViewById(R.id.send);
		EditText title = send.findViewById(R.id.send_title);
		((EditText) send.findViewById(R.id.send_content)).setText("没有标题的公告");
		title.setText("   ");
		assertEquals(Color.GRAY, sendText.getCurrentTextColor());
		ShadowDialog.reset();
		sendText.performClick();
		assertNull(ShadowDialog.getLatestDialog());

		title.setText("有标题");
		assertEquals(Color.WHITE, sendText.getCurrentTextColor());
	}
}
