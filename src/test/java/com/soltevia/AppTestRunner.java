package com.soltevia;

import com.soltevia.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the stub server (stubs/server) running for the whole test JVM. The stub's
 * classes stay outside the sandbox, so tests reach the one running server. The app ends its
 * process with System.exit (exit, restart); here that would end the test JVM, so it throws instead.
 */
@SuppressWarnings("removal")
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        if (!(System.getSecurityManager() instanceof NoExit)) System.setSecurityManager(new NoExit());
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.soltevia.stub")
                .build();
    }

    /** Refuses the app's System.exit; allows everything else. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                if (e.getClassName().startsWith("com.soltevia.") && !e.getClassName().startsWith(AppTestRunner.class.getName())) {
                    throw new SecurityException("System.exit(" + status + ") by the app in a test");
                }
            }
        }

        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkPermission(java.security.Permission permission, Object context) {
        }
    }
}
