/*
 * Replacement server: the paths of the app's exam screens.
 */
package videoserver;

final class ExamEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;
    }
}
