// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): token source a client
// registers; the local hub needs no token, so it keeps the fetcher but never calls it.
package com.xiaomi.mimc;

public interface MIMCTokenFetcher {
    String fetchToken() throws Exception;
}
