package cn.com.torrara;

import org.junit.rules.ExternalResource;

import backend.Backend;

/**
 * Starts the backend's stand-in (stubs/backend) once and points this JVM's proxy and trust store at it.
 * As a rule ({@code @Rule public BackendRule backend = new BackendRule();}) it also puts the stand-in
 * back to its seed before each test; {@link #get()} gives its state (codes, users, orders, comments...).
 */
public class BackendRule extends ExternalResource {
    private static Backend backend;

    /** The running stand-in (started on first use), with this JVM's settings pointing at it. */
    public static synchronized Backend start() {
        try {
            if (backend == null) backend = new Backend().start();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        backend.useAsSystemProxy();
        return backend;
    }

    public Backend get() {
        return start();
    }

    @Override
    protected void before() {
        start().reset();
    }
}
