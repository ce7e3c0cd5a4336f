/*
 * Supplies a View on request, and callers must handle a null result.
 */
package app.config2;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface ViewProvider {

    @Nullable
    View getView();
}
