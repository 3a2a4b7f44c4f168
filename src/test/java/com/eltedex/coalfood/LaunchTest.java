package com.eltedex.coalfood;

import android.app.Activity;

import com.eltedex.coalfood.dashboard.ui.Dashboard;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void storedUserReachesDashboard() {
        Activity screen = signIn();
        assertTrue(screen.getClass().getName(), screen instanceof Dashboard);
    }
}
