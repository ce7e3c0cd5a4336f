package app.config2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Cache {
    /**
     * Omitting cache() yields CacheType.HASH_MAP; runtime retention keeps it readable by
     * reflection.
     */
    CacheType cache() default CacheType.HASH_MAP;
}
