/** The fans' mood as a value in -100..100 from a rating. */
public final class GambleView {
    static int getCrowdValue(int rating) {
        // A rating of 20 or more gives 100, and -20 or less gives -100.
        return Math.max(-100, Math.min(100, rating * 5));
    }
}
