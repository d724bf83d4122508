/*
 * Serves single files from a root directory over HTTP with NanoHTTPD, with ETag, conditional and
 * single byte-range support. serve passes the headers and URI to resolveResponse, which strips the
 * query and rejects paths containing ../, unshared paths and directories. It returns 404 for
 * missing files before buildFileResponse chooses between 200, 206, 304 and 416. Sharing is decided
 * by HttpService's static set, so a file must go through toRelativePath before a request for it
 * succeeds.
 */
package com.zenrevo.remote2.core.httpservice;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

class StaticFileServer extends NanoHTTPD {

    private File rootDir;

    public StaticFileServer(int port, File wwwroot) {
        super(port);
        this.rootDir = wwwroot;
    }

    public StaticFileServer(String hostname, int port, File wwwroot) {
        super(hostname, port);
        this.rootDir = wwwroot;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> header = session.getHeaders();
        session.getParameters();
        String uri = session.getUri();

        return resolveResponse(header, session, uri);
    }

    private NanoHTTPD.Response resolveResponse(Map<String, String> headers, IHTTPSession session, String uri) {
        // Remove URL arguments
        uri = uri.trim().replace(File.separatorChar, '/');
        // For /Movies/a.mp4?t=10 this leaves /Movies/a.mp4, the form that toRelativePath records.
        if (uri.indexOf('?') >= 0) {
            uri = uri.substring(0, uri.indexOf('?'));
        }

        // Prohibit getting out of current directory
        if (uri.contains("../")) {
            return forbidden("Won't serve ../ for security reasons.");
        }

        // Only files handed to the device are served, not the rest of the storage.
        if (!HttpService.isShared(uri)) {
            return forbidden("Not shared.");
        }

        boolean canServeUri = fileExists(uri, rootDir);
        if (!canServeUri) {
            return notFound();
        }

        // Directories are not listed
        File f = new File(rootDir, uri);
        if (f.isDirectory()) {
            return forbidden("No directory listing.");
        }

        Response response = buildFileResponse(uri, headers, f, getMimeTypeForFile(uri));

        return response != null
                ? response
                : notFound();
    }

    NanoHTTPD.Response buildFileResponse(String uri, Map<String, String> headers, File file,
                                         String mimeTypeForFile) {
        Response res;
        // The ETag built below is the hex hash of the path, modification time and length, so it
        // changes when the file is rewritten or resized. Any IOException in this block becomes a
        // 403.
        try {
            // Calculate etag
            String etag = Integer.toHexString((file.getAbsolutePath() +
                    file.lastModified() + "" + file.length()).hashCode());

            // Support (simple) skipping:
            long startFrom = 0;
            // -1 means no end was given; it becomes the last byte further down.
            long endAt = -1;
            // Header names are looked up in lower case, as NanoHTTPD stores them.
            String range = headers.get("range");
            if (range != null) {
                // bytes=100-199 gives startFrom 100 and endAt 199. With bytes=100- the start is
                // set to 100, then parsing the empty end throws and endAt stays -1. With
                // bytes=-500 the minus is at index 0, so both defaults stay.
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    try {
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            // Change return code and add Content-Range header when skipping is
            // requested
            long fileLen = file.length();

            String headerIfRangeMatch = headers.get("if-range");
            // True when there is no If-Range or it equals the current ETag; otherwise the request
            // falls to the full-file branches below.
            boolean headerIfRangeMissingOrMatching = (headerIfRangeMatch == null ||
                    etag.equals(headerIfRangeMatch));

            String headerIfNoneMatch = headers.get("if-none-match");
            boolean headerIfNoneMatchPresentAndMatching = headerIfNoneMatch != null &&
                    ("*".equals(headerIfNoneMatch) || headerIfNoneMatch.equals(etag));

            // Only a start inside the file reaches the 206 path; with a 1000-byte file, start 1000
            // goes to the 416 branch instead.
            if (headerIfRangeMissingOrMatching && range != null && startFrom >= 0 && startFrom < fileLen) {
                // range request that matches current etag
                // and the startFrom of the range is satisfiable
                if (headerIfNoneMatchPresentAndMatching) {
                    // range request that matches current etag
                    // and the startFrom of the range is satisfiable
                    // would return range from file
                    // respond with not-modified
                    res = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mimeTypeForFile, "");
                    res.addHeader("ETag", etag);
                } else {
                    if (endAt < 0) {
                        endAt = fileLen - 1;
                    }
                    // For 100-199 this is 100 bytes; an end before the start clamps to an empty
                    // body rather than a negative length.
                    long newLen = endAt - startFrom + 1;
                    if (newLen < 0) {
                        newLen = 0;
                    }

                    final long dataLen = newLen;
                    FileInputStream fis = new FileInputStream(file);
                    // Positions the stream at the first requested byte; the fixed-length response
                    // then sends dataLen bytes from there.
                    fis.skip(startFrom);

                    res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeTypeForFile, fis, dataLen);
                    res.addHeader("Accept-Ranges", "bytes");
                    res.addHeader("Content-Length", "" + dataLen);
                    // For example: bytes 100-199/1000.
                    res.addHeader("Content-Range", "bytes " + startFrom + "-" +
                            endAt + "/" + fileLen);
                    res.addHeader("ETag", etag);
                }
            } else {

                if (headerIfRangeMissingOrMatching && range != null && startFrom >= fileLen) {
                    // return the size of the file
                    // 4xx responses are not trumped by if-none-match
                    res = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    res.addHeader("Content-Range", "bytes */" + fileLen);
                    res.addHeader("ETag", etag);
                } else if (range == null && headerIfNoneMatchPresentAndMatching) {
                    // full-file-fetch request
                    // would return entire file
                    // respond with not-modified
                    res = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mimeTypeForFile, "");
                    res.addHeader("ETag", etag);
                } else if (!headerIfRangeMissingOrMatching && headerIfNoneMatchPresentAndMatching) {
                    // range request that doesn't match current etag
                    // would return entire (different) file
                    // respond with not-modified

                    res = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mimeTypeForFile, "");
                    res.addHeader("ETag", etag);
                } else {
                    // supply the file
                    res = createFileResponse(file, mimeTypeForFile);
                    // A plain 200 with the whole file, also reached when If-Range did not match
                    // and no If-None-Match applies.
                    res.addHeader("Content-Length", "" + fileLen);
                    res.addHeader("ETag", etag);
                }
            }
        } catch (IOException ioe) {
            // This also catches a FileNotFoundException from opening the stream, for example if
            // the file vanished after the existence check.
            res = forbidden("Reading file failed.");
        }

        return res;
    }

    /**
     * Resolves the URI against the root the same way resolveResponse does for the served file.
     */
    private boolean fileExists(String uri, File root) {
        File f = new File(root, uri);

        return f.exists();
    }

    private NanoHTTPD.Response createFileResponse(File file, String mimeType) throws FileNotFoundException {
        Response response = newFixedLengthResponse(Response.Status.OK, mimeType, new FileInputStream(file), file.length());
        // Advertises range support so the client can follow up with byte-range requests.
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    /**
     * Error helpers return plain-text bodies with a fixed prefix before the given message.
     */
    protected NanoHTTPD.Response forbidden(String s) {
        return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: " + s);
    }

    protected NanoHTTPD.Response internalError(String s) {
        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "INTERNAL ERROR: " + s);
    }

    protected NanoHTTPD.Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
    }

}
