package app.config2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.android.extensions.CacheImplementation;

@Retention(RetentionPolicy.RUNTIME)
public @interface Cache {
    /**
     * Omitting cache() yields CacheImplementation.HASH_MAP; runtime retention keeps it readable by
     * reflection.
     */
    CacheImplementation cache() default CacheImplementation.HASH_MAP;
}
