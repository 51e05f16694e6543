// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory: plain HttpURLConnection reads.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private HttpURLConnection connection;
            private InputStream in;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                // Android's HTTP stack drops tabs and line breaks from a URL, as the URL standard says.
                connection = (HttpURLConnection) new URL(dataSpec.uri.toString().replaceAll("[\t\n\f\r]", "")).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    // Throws a plain IOException here, while ExoPlayer throws its
                    // InvalidResponseCodeException subclass for a non-2xx code.
                    throw new IOException("Response code: " + code + " for " + dataSpec.uri);
                }
                in = connection.getInputStream();
                return connection.getContentLengthLong();
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                return in.read(buffer, offset, readLength);
            }

            @Override
            public void close() {
                // Only disconnects, while ExoPlayer's version also closes the input stream.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
