public final class GameRecords {
}
