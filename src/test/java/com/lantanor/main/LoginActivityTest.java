/*
 * Tests LoginActivity. A good teacher login must store the same 32-character session key in
 * InfosConstant, MyPreference, DbManager and DatabaseManager. It must also cache the account,
 * password and role "2" in LoginCache. A wrong password or wrong role leaves the server's message
 * as a toast and no session, and empty fields are refused with a toast.
 */
package com.lantanor.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.zhao_sheng.R;
import com.pelveria.share.constants.InfosConstant;
import com.selvabex.cache.LoginCache;
import com.selvabex.db.DatabaseManager;
import com.selvabex.db.DbManager;
import com.selvabex.tools.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends ScreenTest {

	@Test
	public void teacherLogsInAndTheSessionIsKeptEverywhere() throws Exception {
		LoginActivity activity = login("zhangming", "123456", true);
		// The activity finishes only after a successful login, so this wait marks the end of the
		// login.
		waitFor(activity::isFinishing);
		assertEquals("登录成功", lastToast());

		String key = InfosConstant.userInfo.getSession_key();
		assertEquals(32, key.length());
		assertEquals("张明", InfosConstant.userInfo.getName());
		assertEquals("true", InfosConstant.userInfo.getIsnoticeadmin());
		// The same role "2" is the third value kept in LoginCache.
		assertEquals("2", InfosConstant.userType);
		assertEquals("一年级", InfosConstant.info.classList.get(0).gradename);
		assertEquals(key, MyPreference.getInstance(activity).getUserInfo().session_key);
		assertEquals(key, DbManager.getInstance(activity).getUser().session_key);
		assertEquals("二班", DbManager.getInstance(activity).getUser().classList.get(1).classname);
		assertTrue(DbManager.getInstance(activity).getUser().result);
		assertEquals(key, DatabaseManager.getInstance(activity).getUserInfo().getSession_key());
		assertArrayEquals(new String[] { "zhangming", "123456", "2" },
				LoginCache.getLoginInfo(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void wrongPasswordOrRoleShowsTheServersMessage() throws Exception {
		LoginActivity activity = login("zhangming", "wrong", true);
		assertEquals("用户名或密码错误", lastToast());
		// A failed login keeps the screen open and leaves userInfo null.
		assertFalse(activity.isFinishing());
		assertNull(InfosConstant.userInfo);

		login("wangxiaoming", "123456", true);
		// Valid credentials under the wrong role are still refused.
		assertEquals("登录身份不正确", lastToast());
	}

	@Test
	public void emptyAccountOrPasswordIsRefused() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名", lastToast());
		((EditText) activity.findViewById(R.id.account)).setText("zhangming");
		activity.findViewById(R.id.login).performClick();
		// The account is checked before the password.
		assertEquals("请输入密码", lastToast());
		assertTrue(!activity.isFinishing());
	}
}
