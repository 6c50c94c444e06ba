public final class GambleView {
    static int getCrowdValue(int rating) {
        return 0;
    }
}
