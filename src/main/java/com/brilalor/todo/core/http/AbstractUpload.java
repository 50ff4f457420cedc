/*
 * Serves as the base for a one-shot upload run on a worker thread. run() first tries to write a
 * smaller JPEG copy of the image at filePath, records the network type, then calls the subclass's
 * upload() and posts the result to a main-thread handler. The handler turns finish and cancel
 * messages into callback.onFinish, with success decided by whether error is null, and turns
 * progress messages into onUploadProgress. Subclasses report progress through
 * SendProgressToHandler, and onNetworkChanged calls their forceToRestart when the connection type
 * changes mid-upload. Set filePath and the callback before running.
 */
package com.brilalor.todo.core.http;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilalor.todo.core.common.HttpServerConfig;
import com.brilalor.todo.core.common.NetworkStatus;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.NetworkMonitor;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractUpload implements Runnable
{
	/**
	 * Appended to the original file name for the compressed copy; for example, photo.png becomes
	 * photo.png_up.jpg.
	 */
	public static final String UPLOAD_TAG = "_up";
	
	public static final String SMALLSUFFIX_CENTER_90_90 = "_90_90";/*只有头像可用*/
	public static final String SMALLSUFFIX_SCALE_160_160 = "160_160";
	public static final String SMALLSUFFIX_CENTER_160_160 = "_200_200";
	/**
	 * 200 × 1024 = 204800 bytes; images at or below this size are not re-encoded, and the original
	 * is uploaded.
	 */
	public static final int CompressedImageLimit = 200 * 1024; /*上传图片初始大小 200K*/
	public static final String HTTPERROR_NETWORK_TIMEOUT = "网络超时";
	public static final String HTTPERROR_NETWORK_CANCELLED = "上传取消";

	static final long PHOTO_UPLOAD_LIMIT_SIZE = 20 * 1024 * 1024L; //20M
	
	//http网络连接中断重连次数=2
	static final int HTTP_RECONNECTION_TIMES = 2;
		
	private String x_id = "-";
	private String url = HttpServerConfig.getUploadUrl();
	protected String sheetId = "";
	
	// uploading filePath
	private String filePath = null;
	private String uuid;
	protected String fileName;
	protected boolean isCancelled;
	private boolean isPhotoOriginal;
	protected boolean isCompressSuccess = false;
	
	protected Exception error; //错误记录
	
	// 请求tag
	private int tag = 0;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}
	
	protected long roomId;
	private Object param;

	public Object getParam() {
		return param;
	}
	public void setParam(Object param) {
		this.param = param;
	}
	
	protected long uploadTotalSize;

    /**
     * Returns null for a null bitmap. Only the EXIF 90, 180 and 270 rotations change the image.
     * Unreadable EXIF data, flips and other values return the input bitmap as it is. A rotation
     * yields a new bitmap, with width and height swapped for 90 and 270.
     */
    public static Bitmap changeOrientant(Bitmap bitmap, String filepath) {
        int rotate = 0;
        if(bitmap == null){
            return null;
        }
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ei != null) {
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    rotate =0;
                    break;
            }
        }

        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }


    //图片上传压缩比
    private int getCompressImageRatio (Bitmap bitmap, long filesize) {
        int ratio = 72;
        if (filesize <= 0) {
            filesize = CacheFileManager.Bitmap2Bytes(bitmap,100).length;
        }

        long diffSize = filesize - CompressedImageLimit;
        if (diffSize <= 0) {
            return 100;
        }
        double percent = ((double)diffSize)/((double)filesize);
        if (percent < 0.1) {
            ratio = 95;
        }
        else if (percent < 0.2) {
            ratio = 90;
        }
        else if (percent < 0.3) {
            ratio = 88;
        }
        else if (percent < 0.4) {
            ratio = 85;
        }
        else if (percent < 0.5) {
            ratio = 80;
        }
        else if (percent < 0.6) {
            ratio = 75;
        }
        return ratio;
    }

	/**
	 * Called only from onNetworkChanged; subclasses decide how an in-flight upload restarts.
	 */
	abstract void forceToRestart();
	
	protected int reconnectTimes = 0;	
	protected int responseStatus = -1;
	protected NetworkStatus curNetworkType = null;
	
	public void onNetworkChanged( NetworkStatus connType ) {
		// Restarts only when the previous type is known, the new one is connected and different,
		// and an upload is in progress. The stored type is updated before the restart, so a
		// repeated notice of the same type does nothing.
		if ( curNetworkType != null && connType != null  &&  connType != NetworkStatus.NOT_CONNECTED && connType != curNetworkType && m_isUploading ) {
			curNetworkType = connType;
			forceToRestart();
		}
	}
	
	/**
	 * Prefers the compressed file, then the cached local file, otherwise falls back to the
	 * original path.
	 */
	String getUploadFilename() {
		// The cached local file is used only when no compressed copy exists and that file is on
		// disk; otherwise the compressed name, or the original path, is resolved through
		// getImagePath.
		File file = CacheFileManager.get().readLocalFile(getFilePath());
		if(Strings.isNullOrEmpty(compressedFilename) && file != null && file.exists()) {
			return file.getAbsolutePath();
		}

		String fileName = Strings.isNullOrEmpty(compressedFilename)?getFilePath():compressedFilename;
		return CacheFileManager.get().getImagePath(fileName);
	}
	
	/**
	 * Hashes whichever file getUploadFilename picks and returns null if any step throws, including
	 * a missing file.
	 */
	String getUploadFileMd5(){
		try{
			File file = new File(getUploadFilename());
			return Util.Encode.encodeByMD5(new FileInputStream(file));
		}catch(Exception ex){
			Logger.log("upload file getUploadFileMd5 error - " + getUploadFilename());
		}
		return null;
	}
	
	/**
	 * A missing file yields 0 from File.length rather than an exception; -1 is returned only when
	 * something throws.
	 */
	long getUploadFileLength() {
		try{
			File file = new File(getUploadFilename());
			return file.length();	
		}catch(Exception ex){
			ex.printStackTrace();
			Logger.log(ex);
		}
		return -1;
	}
		
	protected UploadOperationCallback callback;

	/**
	 * True only while onExecute runs, which limits network-change restarts to the upload itself.
	 */
	private boolean m_isUploading = false;
	private long requestStartTime = 0;
	
	public void setCallback(UploadOperationCallback callback) {
		this.callback = callback;
	}
		
	/**
	 * Runs on the main looper, so callbacks reach the UI thread. Once cancelled, every message
	 * except WHAT_CANCEL is dropped, including late progress and finish messages.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message message) {
			super.handleMessage(message);
			AbstractUpload operation = AbstractUpload.this;
			if(operation.isCancelled && message.what != WHAT_CANCEL)
			{
				return ;
			}
			String httpret = null;
			UploadOperationCallback callback_obj = operation.callback;
			switch (message.what) {
			case WHAT_FINISH:
			case WHAT_CANCEL:
				// Recording an error makes responResult report failure; the cancel message's
				// object is passed through as the response text.
				if(message.what == WHAT_CANCEL)
					operation.error = new Exception(AbstractUpload.HTTPERROR_NETWORK_CANCELLED);
				// Because of this cast, upload() must return a String or null.
				httpret = (String) message.obj;
				
				operation.responResult(httpret);
				break;
			case WHAT_UPLOADPROGRESS:
				//上传进度更新 回调
				Map<String,String> map = (Map<String,String>) message.obj;
				int percent = Integer.parseInt(map.get(key_Progress));
				int uploadTotalSize = Integer.parseInt(map.get(key_UploadSize));
				// Progress stops being reported once an error has been recorded.
				if(callback_obj != null && operation.error == null){
					callback_obj.onUploadProgress(operation, percent,uploadTotalSize);
				}
				break;
			default:
				break;
			}
			
		};
	};
	
	/**
	 * Stays null unless compression wrote a file, and getUploadFilename falls back to the original
	 * in that case.
	 */
	private String compressedFilename;
	private static final int COMPRESS_IMAGE_RATIO = 72;
	/**
	 * Decodes the image scaled to the phone's maximum width and height, corrects its EXIF
	 * rotation, then compresses it. When no file path is set, it does nothing.
	 */
	public void uploadCompressedImageFunc(){
		if(getFilePath() != null){
			String filePath = getFilePath();
			Bitmap bm = CacheFileManager.decodeScaleBitmapExact(filePath, UiUtil.getPhoneMaxImageWidth(), UiUtil.getPhoneMaxImageHeigh());
			bm = changeOrientant(bm,filePath);
            uploadCompressedImageExec(bm);
		}
	}
	
	private void uploadCompressedImageExec(Bitmap bm)
	{
		// If decoding fails there is no compressed copy, and the original file is uploaded.
		if(bm == null){
			return;
		}

		File f = new File(getFilePath());
        Bitmap scaledBm = sizeCompressed(bm);
        byte[] resultBytes = null;
		// Identity comparison detects whether size limiting returned a new bitmap. Only then is
		// the size measured by encoding it at quality 100; otherwise the file's length on disk is
		// used.
		if(scaledBm != bm){
            resultBytes = CacheFileManager.Bitmap2Bytes(scaledBm,100);
		}

        long totalSize =  (resultBytes != null ?resultBytes.length : f.length());

        int ratio = getCompressImageRatio(scaledBm,totalSize);
        resultBytes = qualityCompressed(scaledBm,totalSize,ratio);
		// The compressed JPEG is written beside the stored images and uploaded instead of the
		// original; under the size limit there are no compressed bytes and the original goes up.
		if(resultBytes != null){
			// The compressed JPEG is written into the image directory; a write failure is only
			// logged, so the upload proceeds with the original.
			File compressed = new File(CacheFileManager.get().getImagePath(), f.getName() + UPLOAD_TAG + ".jpg");
			try (FileOutputStream out = new FileOutputStream(compressed)) {
				out.write(resultBytes);
				compressedFilename = compressed.getAbsolutePath();
				isCompressSuccess = true;
			} catch (IOException e) {
				Logger.log(e);
			}
		}
	}

    /**
     * Bounds the bitmap to 1280 by 1280 before quality compression.
     */
    private Bitmap sizeCompressed(Bitmap bm){
        return CacheFileManager.limitBitmapSize(bm, 1280, 1280);
	}

    /**
     * Returns null when the measured size is within the 200K limit, which tells the caller to keep
     * the original file.
     */
    private byte[] qualityCompressed(Bitmap bm, long filesize, int ratio){
		byte[] result = null;
		if (filesize > CompressedImageLimit) {
            result = CacheFileManager.Bitmap2Bytes(bm, ratio);
			if(result == null){
				return null;
			}
		}
		return result;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getUuid() {
		return uuid;
	}

	public void setX_id(String x_id) {
		this.x_id = x_id;
	}
	
	public String getX_id() {
		return x_id;
	}
	protected int resultcode = -1;
	public int getResultcode() {
		return resultcode;
	}
	
	public String getSheetId() {
		return sheetId;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setFileName(String filename) {
		this.fileName = filename;
	}
	
	public String getUrl() {
		return url;
	}
		
	protected Thread m_currentThread;
	
	@Override
	public void run()
	{
		// Keeps the worker thread so subclasses can reach it.
		m_currentThread = Thread.currentThread();

		// Compression must come before the upload, so that getUploadFilename sees the compressed
		// file.
		uploadCompressedImageFunc();

		// The current type is recorded before the uploading flag is set, giving onNetworkChanged a
		// baseline to compare against.
		curNetworkType = NetworkMonitor.get().getCurrentNetworkStatus();
		m_isUploading = true;
		requestStartTime = System.currentTimeMillis();
		Object ret = onExecute();
		m_isUploading = false;
		if( ret != null && ret instanceof String ) {
			String fileId = (String)ret;
			if( !Strings.isEmpty( fileId ) && !Strings.isEmpty( fileId)) {
				getUploadFilename();
			}
		}
		// Guarantees that a null result is always reported as a failure with a non-null error.
		if( ret == null && error == null) error = new Exception( "Error not define" );
		onFinish(ret);
	}
	
	abstract Object upload();
	
	/**
	 * Fails fast with a recorded error when offline. When cancelled it returns null, and run()
	 * then supplies a generic error. The reconnect counter is reset for each attempt.
	 */
	private Object onExecute() {
		if(!NetworkMonitor.get().isNetworkConnected())
		{
			error = new Exception("网络未连接");
			return null;
		}
		
		if(isCancelled)
			return null;
		reconnectTimes = 0;
		return upload();
	}
	
	private void onFinish(final Object obj) {
		send_message(handler, obj, WHAT_FINISH);
	}
	
	/**
	 * Does nothing without a callback. A recorded error with no message is replaced by the timeout
	 * text before being logged and passed on.
	 */
	protected void responResult(String httpret)
    {
		if(callback != null){
			if( error == null ) {
				callback.onFinish(this, true, httpret, null);
			}
			else {
				if(error.getMessage() == null) {
					error = new Exception(AbstractUpload.HTTPERROR_NETWORK_TIMEOUT);
				}
				writeLog("handler error: " + error.getMessage());
				callback.onFinish(this, false, httpret,error);
			}
		}
	}
	
	String getPortraitPicUrl_Portrait(String picUrl) {
		return getSmallPicUrl(picUrl, SMALLSUFFIX_CENTER_90_90);
	}
	
	String getScalePortraitPicUrl_Portrait(String picUrl) {
		return getSmallPicUrl(picUrl, "_scale_90_90");
	}
	
	String getScaleSmallPicUrl_Portrait(String picUrl) {
		return getSmallPicUrl(picUrl, SMALLSUFFIX_SCALE_160_160);
	}
	
	String getSmallPicUrl_Portrait(String picUrl) {
		return getSmallPicUrl(picUrl, SMALLSUFFIX_CENTER_160_160);
	}
	
	/**
	 * Inserts the suffix before the last dot of the file name. For example, a/b.jpg with _90_90
	 * gives a/b_90_90.jpg. With no dot, or when the last slash comes after the last dot as in
	 * a.b/c, the suffix is appended to the end.
	 */
	private String getSmallPicUrl(String picUrl, String smallSuffix) {
		if( picUrl == null )
			return null;
		
		int index = picUrl.lastIndexOf(".");
		int index2 = picUrl.lastIndexOf("/");
		if( index < 0 || ( index2>0 && index2 > index ) ) {
			return picUrl + smallSuffix;
		}
		else {
			return picUrl.substring(0, index) + smallSuffix + picUrl.substring(index);
		}
	}
	
	static final int  WHAT_FINISH		= 1;
	static final int  WHAT_UPLOADPROGRESS	= 2;
	static final int	 WHAT_CANCEL			= 3;
	
	static final String key_Progress    = "key_Progress";
	static final String key_UploadSize = "key_UploadSize";
	//更新进度
	void SendProgressToHandler(int progress, long uploadCurrentSize){
		Map<String,String> map = new HashMap<String, String>();
		map.put(key_Progress, String.valueOf(progress));
		map.put(key_UploadSize,String.valueOf((uploadCurrentSize)));
		
		send_message(handler, map, WHAT_UPLOADPROGRESS);
	}
	
	protected void send_message(Handler handler, Object obj, int msgid)
	{
		if (handler != null) {
			// obtainMessage reuses a pooled Message; with a null handler, nothing is sent.
			Message msg = handler.obtainMessage();
			msg.what = msgid;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}
	
	protected void writeLog(String message)
	{
		if ( message == null ) return;
		
		// The instance hash code in the prefix separates log lines from concurrent uploads.
		Logger.log("[http " + hashCode() + " upload]-> " + message);
	}
}
