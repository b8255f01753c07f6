/*
 * Downloads the file or files a TypedItem describes on a background thread, behind a
 * non-cancelable loading dialog, then reports the item's final state to a Handler. runInBackground
 * picks a routine by the item's type: 2 fetches one file, while 3 and 4 fetch a first file and,
 * only if that succeeds, a second one whose progress is shown. downloadFile writes into a dest +
 * ".cfg" partial file, resuming with a Range request, and renames it to dest once the byte count
 * matches the server's length. Each routine sets the item's state to 2 on success or 3 on failure,
 * and handleResult sends that state as msg.what with the item as obj.
 */
package com.torrotec.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.torrotec.R;
import com.torrotec.dialog.LoadingDialog;
import com.torrotec.model.ArticleItem;
import com.torrotec.model.ContentItem;
import com.torrotec.model.FeedItem;
import com.torrotec.model.TypedItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<Void, Integer, String> {

    private Context context = null;
    private Handler handler = null;
    private TypedItem request = null;
    private LoadingDialog progressDialog = null;

    /**
     * Off for the first file of a two-file routine, so only the second file's progress reaches the
     * dialog; nothing resets it once set.
     */
    private boolean progressEnabled = false;

    public FileDownloadTask( Context context, Handler handler, TypedItem request ) {
        this.context = context;
        this.handler = handler;
        this.request = request;
    }

    private void downloadSong() {
        // Type 2 items take the source URL from getTag and the destination path from getImageUrl,
        // with progress shown.
        FeedItem song = (FeedItem) request;
        String source = song.getTag();
        String dest = song.getImageUrl();
        progressEnabled = true;
        boolean result = downloadFile( source, dest );
        request.setState( result ? 2 : 3 );
    }

    private boolean downloadFile( String source, String dest ) {
        boolean result = true;
        File file = new File( dest );
        // An existing destination counts as already downloaded and returns true without any
        // network access.
        if ( file.exists() ) {
            return result;
        } else {
            result = false;
            if ( source == null || source.isEmpty() ) {
                request.setState( 3 );
                return result;
            }
        }

        try {
            URL downUrl = new URL( source );
            HttpURLConnection urlConn = (HttpURLConnection) downUrl.openConnection();
            // This first connection only checks for a 200 and reads the length; a non-positive
            // length throws, which the catch below turns into a false result.
            int code = urlConn.getResponseCode();
            if ( code != 200 ) {
                request.setState( 3 );
                return false;
            }
            int fileSize = urlConn.getContentLength();
            if ( fileSize <= 0 ) {
                throw new RuntimeException( "Unkown file size" );
            }
            urlConn.disconnect();
            if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
                String configPath = dest + ".cfg";
                File configFile = new File( configPath );
                int downloadedSize = 0;
                // Bytes already in the .cfg partial file give the resume offset, e.g. fileSize
                // 1000 with 400 stored sends Range bytes=400-999.
                if ( configFile.exists() && configFile.isFile() ) {
                    FileInputStream inStream = new FileInputStream( configFile );
                    downloadedSize = inStream.available();
                    inStream.close();
                }
                RandomAccessFile threadfile = new RandomAccessFile( configFile, "rw" );
                threadfile.seek( downloadedSize );
                urlConn = (HttpURLConnection) downUrl.openConnection();
                urlConn.setConnectTimeout( 5 * 1000 );
                urlConn.setRequestMethod( "GET" );
                urlConn.setRequestProperty( "Range", "bytes=" + downloadedSize + "-" + (fileSize - 1) );
                urlConn.setRequestProperty( "Connection", "Keep-Alive" );
                code = urlConn.getResponseCode();
                if ( code != 200 && code != 206 ) {
                    request.setState( 3 );
                    return false;
                }
                if ( code == 200 ) {// 服务器忽略Range，整个文件从头写
                    downloadedSize = 0;
                    // Truncating stops an old partial prefix from sitting in front of the full
                    // body.
                    threadfile.setLength( 0 );
                }
                InputStream is = urlConn.getInputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                int size = downloadedSize;
                while ((length = is.read( buffer, 0, buffer.length )) != -1) {
                    threadfile.write( buffer, 0, length );
                    if ( progressEnabled ) {
                        // 进度按写入本块之前的已下载大小计算
                        int percent = (int) (((double) size / (double) fileSize) * 100 + 0.5);
                        if ( percent <= 100 ) {
                            publishProgress( Integer.valueOf( percent ) );
                        }
                    }
                    size += length;
                }
                urlConn.disconnect();
                threadfile.close();
                // Only a complete byte count renames the .cfg file to dest by cutting at the last
                // dot; a short read leaves it in place to be resumed next time.
                if ( size == fileSize ) {
                    String destPath = new String( configPath.substring( 0, configPath.lastIndexOf( "." ) ) );
                    File finalFile = new File( destPath );
                    configFile.renameTo( finalFile );
                    result = true;
                } else {
                    result = false;
                }
            } else {
                request.setState( 3 );
                return false;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return result;
    }

    private void downloadTemplate() {
        ArticleItem article = (ArticleItem) request;
        // Type 3 fetches the first file without progress and, only if it succeeds, the second with
        // progress; either failure sets state 3.
        boolean result = downloadFile( article.getTime(), article.getSource() );
        if ( result ) {
            String source = article.getAuthor();
            String dest = article.getSummary();
            progressEnabled = true;
            result = downloadFile( source, dest );
        }
        request.setState( result ? 2 : 3 );
    }

    private void downloadMusic() {
        ContentItem page = (ContentItem) request;
        boolean result = downloadFile( page.getDescription(), page.getUrl() );
        if ( result ) {
            String source = page.getLabel();
            String dest = page.getFooter();
            progressEnabled = true;
            result = downloadFile( source, dest );
        }
        request.setState( result ? 2 : 3 );
    }

    protected String runInBackground( Void... nothing ) {
        // Any other type leaves the item's state as it was, and that state is still sent as what.
        switch ( request.getType() ) {
        case 2:
            downloadSong();
            break;
        case 3:
            downloadTemplate();
            break;
        case 4:
            downloadMusic();
            break;
        default:
            break;
        }
        return null;
    }

    protected void handleResult( String response ) {
        super.onPostExecute( response );
        // progressDialog is created in onPreExecute, so this relies on the task being started with
        // execute.
        progressDialog.dismiss();
        if ( handler != null ) {
            Message msg = handler.obtainMessage();
            msg.what = request.getState();
            msg.obj = request;
            handler.sendMessage( msg );
        }
    }

    protected void updateProgress( Integer... values ) {
        super.onProgressUpdate( values );
        // values[0] is the rounded percentage from downloadFile, at most 100.
        progressDialog.setProgress( values[0].intValue() );
    }

    @Override
    protected String doInBackground( Void... nothing ) {
        return runInBackground( nothing );
    }

    @Override
    protected void onPostExecute( String response ) {
        handleResult( response );
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialog( context, R.style.roundedDialog, "正在加载中，请稍候..." );
        // Not cancelable, so the user cannot dismiss it while the download runs; handleResult
        // closes it.
        progressDialog.setCancelable( false );
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate( Integer... values ) {
        updateProgress( values );
    }

}
