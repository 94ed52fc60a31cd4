/*
 * Runnable that refreshes the session list; SessionDeleteListener posts it after deleting a
 * session.
 */
package com.almenex.huatone.fragment;

class RefreshSessionTask implements Runnable {
   final SessionDeleteListener listener;
   
   RefreshSessionTask(SessionDeleteListener listener) {
      this.listener = listener;
   }

   public void run() {
      this.listener.sessionList.refreshList(true);
   }
}
