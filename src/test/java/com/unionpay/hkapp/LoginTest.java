package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.model.AppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.install();
        AppHost.server.addUser("+852", "91234567", "abc12345");
    }

    @Test
    public void passwordLoginOpensHome() throws Exception {
        LoginActivity login = AppHost.login("91234567", "abc12345");
        assertTrue(AppModel.getAppModel().isLogin());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
