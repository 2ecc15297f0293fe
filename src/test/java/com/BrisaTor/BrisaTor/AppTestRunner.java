package com.BrisaTor.BrisaTor;

import hsapi.HsApi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric against stubs/hs-api, started once per test JVM on the port that
 * the proxy setting (surefire's argLine) names. The stand-in's classes stay outside the sandbox,
 * so every test talks to the same server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        HsApi.start(Integer.getInteger("hsapi.port"));
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("hsapi")
                .doNotAcquirePackage("org.eclipse.jetty")
                .build();
    }
}
