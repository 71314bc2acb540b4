/*
 * Runnable that shows an uploading-in-progress toast on the network manager's context when run.
 */
package app.callback;

import api.RetrofitManager;
import app.common.util.ToastHelper;

public final class UploadingNotice implements Runnable {

  @Override
  public void run() {
    ToastHelper.showToast(RetrofitManager.Holder.INSTANCE.context, "文件上传中");
  }
}
