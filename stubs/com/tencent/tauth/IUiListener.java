// Stand-in for the QQ open SDK (com.tencent.tauth): the listener of a QQ sign-in request. There is
// no QQ here; the app only reports errors through it.
package com.tencent.tauth;

public interface IUiListener {

    void onError(UiError error);
}
