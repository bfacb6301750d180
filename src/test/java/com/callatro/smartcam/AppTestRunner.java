package com.callatro.smartcam;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test as a new start of the app's process, as on a device: the test gets its own
 * sandbox, so the app's and its libraries' static state starts fresh. The replacement servers
 * (package standin.server, started once through {@code host.Servers}) stay outside the sandboxes,
 * in the test JVM, like servers on the network; fastjson, whose JSON objects their test hooks take,
 * is shared with them.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.server")
                .doNotAcquirePackage("com.callatro.smartcam.host")
                .doNotAcquirePackage("com.alibaba.fastjson")
                .addInstrumentedPackage("process." + getTestClass().getName() + "." + method.getName())
                .build();
    }
}
