package app.common.util;

import i.a.a.b_2;

/**
 * Passes both calls on to wrapped; with a null wrapped both do nothing.
 */
public final class DelegatingCallback implements b_2 {
    public final b_2 wrapped;

    public DelegatingCallback(b_2 wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void a() {
        b_2 wrapped = this.wrapped;
        if (wrapped != null) {
            wrapped.a();
        }

    }

    @Override
    public void b() {
        b_2 wrapped = this.wrapped;
        if (wrapped != null) {
            wrapped.b();
        }

    }
}
