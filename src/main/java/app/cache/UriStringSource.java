package app.cache;

import com.facebook.infer.annotation.Nullsafe;

import androidx.annotation.Nullable;

/** A source that can return a url string */
@Nullsafe(Nullsafe.Mode.STRICT)
public interface UriStringSource {

  /**
   * May return null; callers must handle that.
   */
  @Nullable
  String getSourceString();
}
