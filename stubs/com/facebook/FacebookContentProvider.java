/* Stand-in for the Facebook SDK's FacebookContentProvider (share service, not served): only its class name is used,
   to look up a provider the manifest does not declare. */
package com.facebook;

public class FacebookContentProvider {
}
