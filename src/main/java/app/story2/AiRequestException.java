/*
 * Exception tagged with an ApiErrorCode whose message comes from that code, with optional detail
 * text or a number appended for a few codes.
 */
package app.story2;

public final class AiRequestException extends Exception {
    public final ApiErrorCode code;

    public AiRequestException(ApiErrorCode apiErrorCode, String str, Integer num) {
        super(messageFor(apiErrorCode, str, num));
        this.code = apiErrorCode;
    }

    public AiRequestException(ApiErrorCode apiErrorCode, String str) {
        this(apiErrorCode, str, null);
    }

    /** The message comes from the code alone. */
    public AiRequestException(ApiErrorCode apiErrorCode) {
        this(apiErrorCode, null, null);
    }

    private static String messageFor(ApiErrorCode apiErrorCode, String str, Integer num) {
        // cases follow the declaration order of ApiErrorCode
        switch (apiErrorCode.ordinal()) {
            case 0: return "Invalid URL";
            case 1: return "Unauthorized";
            case 2: return "Network unavailable";
            case 3: return "Request timeout";
            case 4: return "Rate limited";
            case 5:
                // The number matters only for this code; with num null the message is plain
                // "Server error".
                String suffix = num != null ? " (" + num + ")" : "";
                return "Server error" + suffix;
            case 6: return "Decoding error";
            case 7: return "Encoding error";
            case 8: return "Invalid response";
            case 9:
                // With str "timeout" this yields "Network error: timeout"; str is ignored for
                // every code other than 9 and 10.
                String suffix2 = str != null ? ": " + str : "";
                return "Network error" + suffix2;
            case 10:
                String suffix3 = str != null ? ": " + str : "";
                return "Unknown error" + suffix3;
            case 11: return "Firebase fallback failed";
            case 12: return "Not implemented";
            case 13: return "Conversation not found";
            case 14: return "Character not found";
            case 15: return "Story not found";
            case 16: return "No response generated";
            case 17: return "Fallback not implemented";
            case 18: return "Hybrid AI failed";
            case 19: return "Suggestions generation failed";
            case 20: return "Drama script generation failed";
            case 21: return "Narrative chain update failed";
            case 22: return "Cost exceeded";
            // Any ordinal past 22, such as a constant appended to ApiErrorCode without a matching
            // case, throws instead of returning a message.
            default: throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
