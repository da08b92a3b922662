/*
 * Commands that switch a view among idle, loading, success, finish, empty, error, network-error
 * and exception-page displays.
 */
package app.loadstate;

public interface StatefulView {
    void cancelLoading();

    void showEmptyPage(EmptyPageState emptyPageState);

    void showError(ErrorPageState errorPageState);

    void showExPage(ExceptionPage exceptionPage);

    void showFinish();

    void showIdle();

    void showLoading(LoadingPageState loadingPageState);

    void showNetError();

    void showSuccess();
}
