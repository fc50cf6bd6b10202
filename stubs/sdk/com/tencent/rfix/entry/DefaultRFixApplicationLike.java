// Stand-in for the Tencent RFix application wrapper (com.tencent.rfix.entry.DefaultRFixApplicationLike).
package com.tencent.rfix.entry;

import android.app.Application;

public class DefaultRFixApplicationLike {
    private final Application application;

    private DefaultRFixApplicationLike(Application application) {
        this.application = application;
    }

    public static DefaultRFixApplicationLike createApplicationLike(Application application) {
        return new DefaultRFixApplicationLike(application);
    }

    public Application getApplication() {
        return application;
    }
}
