/* Stand-in for the Facebook SDK's ShareContent (share service, not served): the common type of the link and photo
   contents that ShareApi and ShareDialog take. */
package com.facebook.share.model;

public abstract class ShareContent {
    ShareContent() {
    }
}
