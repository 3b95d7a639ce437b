/*
 * Holds one held-back load request: its URL, optional POST body and a type code that
 * WebViewContainer sets to 1 (load), 2 (post) or 3 (reload).
 */
package net.a.a.a.c.errorview;

class PendingWebTask {
    int type;
    byte[] postData;
    final WebViewContainer owner;
    String url;

    PendingWebTask(WebViewContainer container) {
        this.owner = container;
    }

    @Override
    public String toString() {
        return "WebLastTaskObject [urlString=" + this.url + ", postData=" + this.postData + ", type=" + this.type + "]";
    }
}
