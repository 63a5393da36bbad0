/*
 * Replaces the current manager's listener with a dynamic proxy that records every callback, so
 * tests can check events without a real screen. A call without arguments records only its name, as
 * in onNativeClicked; onInterstitialShow with OtherBack records onInterstitialShow[OtherBack]. A
 * manager must already exist.
 */
package com.lantavel.template;

import com.lantavel.template.Manager.WebelinxAdManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Takes the ad manager's callbacks in place of the screen, as "name[args]" strings.
 */
public class AdRecorder {

    public static List<String> record() {
        final List<String> events = new ArrayList<>();
        WebelinxAdManager.getInstance().setAdManagerListener((WebelinxAdManager.AdManagerListener) Proxy.newProxyInstance(
                AdRecorder.class.getClassLoader(), new Class<?>[]{WebelinxAdManager.AdManagerListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Every listener method returns void, so null is a valid result.
                    return null;
                }));
        return events;
    }
}
