/*
 * Static tables that map the review error codes -1 and -2 to a readable message and to a constant
 * name.
 */
package app.review;

import java.util.HashMap;
import java.util.Map;

public final class ReviewErrors {

  public static final Map<Integer, String> messages;
  public static final Map<Integer, String> codes;

  static {
    messages = new HashMap<>();
    messages.put(-1,
        "The Play Store app is either not installed or not the official version.");
    messages.put(-2,
        "Call first requestReviewFlow to get the ReviewInfo.");

    // Uses the same keys as messages; lookups of any other code return null from either map.
    codes = new HashMap<>();
    codes.put(-1, "PLAY_STORE_NOT_FOUND");
    codes.put(-2, "INVALID_REQUEST");
  }
}
