/*
 * Tests the applicant look-up and form screen. lookUp fills the name and phone and clicks
 * authente, then waits until the container holds 27 form pages showing that name. page finds a
 * page's edit box by its title. One test looks up twice, changes the father's mobile, submits,
 * confirms the class dialog, then looks up with the new number to see it stored. The other checks
 * the refusals for an empty name, an empty phone and an unknown applicant.
 */
package com.lantanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.info_submit.activity.AuthenticationActivity;
import com.selvabex.tools.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AuthenticationActivityTest extends ScreenTest {

	/** Looks up with name and phone on the screen and waits for that applicant's form, its pages in order. */
	private static AuthenticationActivity lookUp(AuthenticationActivity activity, String name, String phone)
			throws InterruptedException {
		((EditText) activity.findViewById(R.id.baobao_edit)).setText(name);
		((EditText) activity.findViewById(R.id.mishi_et)).setText(phone);
		activity.findViewById(R.id.authente).performClick();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
		// Checking the name as well as the count stops a second look-up in the same activity from
		// passing on the previous applicant's 27 pages.
		waitFor(() -> container.getChildCount() == 27 && name.equals(page(activity, "幼儿姓名").getText().toString()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
		// The first and last page titles pin the page order.
		assertEquals("幼儿姓名", ((TextView) container.getChildAt(0).findViewById(R.id.form_item_title)).getText().toString());
		assertEquals("体重(kg)", ((TextView) container.getChildAt(26).findViewById(R.id.form_item_title)).getText().toString());
		return activity;
	}

	private static AuthenticationActivity lookUp(String name, String phone) throws InterruptedException {
		// Builds a fresh activity, so a look-up starts from an empty screen.
		return lookUp(Robolectric.buildActivity(AuthenticationActivity.class).setup().get(), name, phone);
	}

	/** The edit box of the form page with that title. */
	private static EditText page(AuthenticationActivity activity, String title) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
		for (int i = 0; i < container.getChildCount(); i++) {
			View page = container.getChildAt(i);
			if (title.equals(((TextView) page.findViewById(R.id.form_item_title)).getText().toString())) {
				return (EditText) page.findViewById(R.id.item_edittext);
			}
		}
		// A missing title fails the test with that title, instead of returning null.
		throw new AssertionError(title);
	}

	@Test
	public void applicantChangesFathersMobileAndSubmits() throws Exception {
		// A second look-up in the same screen shows the new applicant's pages in the same order.
		AuthenticationActivity activity = lookUp(lookUp("赵一鸣", "13800000003"), "刘小雨", "13900000002");
		assertEquals("20240001", MyPreference.getInstance(activity).getStuId());
		assertEquals("城南区花园路8号", page(activity, "家庭住址").getText().toString());
		// nanoTime mod 10^8 plus 10^8 always has nine digits, and substring(1) keeps the last
		// eight. For example 1234 becomes 100001234, then 00001234, giving 13700001234 and a new
		// number on each run.
		String mobile = "137" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
		page(activity, "父亲手机").setText(mobile);
		activity.findViewById(R.id.submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("一年级一班", ((TextView) dialog.findViewById(R.id.fenban_result)).getText().toString());
		dialog.findViewById(R.id.fenban_ok).performClick();
		// Confirming the class dialog finishes the screen.
		assertTrue(activity.isFinishing());

		// This look-up only succeeds if the submit stored the new mobile.
		activity = lookUp("刘小雨", mobile);
		assertEquals(mobile, page(activity, "父亲手机").getText().toString());
		assertEquals("城南区花园路8号", page(activity, "家庭住址").getText().toString());
	}

	@Test
	public void emptyOrUnknownApplicantIsRefused() throws Exception {
		AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		activity.findViewById(R.id.authente).performClick();
		// The name is checked before the phone, so an empty form gets the name hint first.
		assertEquals(activity.getString(R.string.authente_name_hint), lastToast());
		((EditText) activity.findViewById(R.id.baobao_edit)).setText("刘小雨");
		activity.findViewById(R.id.authente).performClick();
		assertEquals(activity.getString(R.string.authente_phone_hint), lastToast());

		((EditText) activity.findViewById(R.id.baobao_edit)).setText("无此人");
		((EditText) activity.findViewById(R.id.mishi_et)).setText("13900000002");
		activity.findViewById(R.id.authente).performClick();
		waitForToast("没有查到报名信息，请核对姓名和手机号码");
		// After an unknown applicant the form content stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
	}
}
