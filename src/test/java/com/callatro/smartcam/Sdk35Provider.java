package com.callatro.smartcam;

import org.robolectric.internal.dependency.DependencyResolver;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.plugins.DefaultSdkProvider;

import java.util.Collections;
import java.util.TreeMap;

import javax.annotation.Priority;

/**
 * The app runs on Android SDK 35 only (robolectric.properties). Robolectric keeps three sandboxes per
 * SDK it knows; knowing only this one keeps that cache, and the test JVM's memory, small while every
 * test gets a sandbox of its own (AppTestRunner).
 */
@Priority(1)
public class Sdk35Provider extends DefaultSdkProvider {

    public Sdk35Provider(DependencyResolver dependencyResolver) {
        super(dependencyResolver);
    }

    @Override
    protected void populateSdks(TreeMap<Integer, Sdk> knownSdks) {
        super.populateSdks(knownSdks);
        knownSdks.keySet().retainAll(Collections.singleton(35));
    }
}
