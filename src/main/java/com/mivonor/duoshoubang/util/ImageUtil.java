/*
 * Static helpers for loading, resizing, rotating, compressing and saving Android bitmaps, plus
 * MediaStore path lookup, drawable lookup by name and upload-client setup. File decoding flows
 * through decodeFileWithRetry into decodeAndFit, which applies the angle from getExifRotation
 * before scaling, and compressBitmapFile writes that result to disk. Size-bounded output goes
 * through compressToSize, which scaleAndCompress and both saveBitmap overloads build on. The class
 * holds no mutable state, and most failures surface as a null, 0 or false result after a LogUtil
 * message or a printed stack trace.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivonor.duoshoubang.R;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class ImageUtil {

	private final static String TAG = "ImageUtil";
	/**
	 * Quality passed to Bitmap.compress by the compressBitmapFile overload that takes no quality
	 * argument.
	 */
	private static final int DEFAULT_QUALITY=88;
	
	
	/**
	 * bitmap转stream
	 * @param bm
	 * @return
	 */
	public static InputStream bitmapToStream(Bitmap bm){  
        // Encodes at full JPEG quality into memory and wraps the finished bytes in a stream, so
        // the whole encoded image sits in memory and readers get JPEG data, not raw pixels.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());  
        return bais;  
    }  	
	
	
	/**
	 * Full-quality JPEG encoding held in memory; a null bitmap throws NullPointerException here,
	 * unlike compressJpegSafely.
	 */
	public static byte[] bitmapToJpegBytes(Bitmap bm) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
		return os.toByteArray();
	}
	
	/**
	 * 缩放图片
	 * @param path
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap decodeScaled(String path, int newWidth, int newHeight) {  
	    // Two passes: a bounds-only decode reads the image size, calculateInSampleSize turns it
	    // into a sample factor, and a second decode returns the subsampled bitmap; null comes back
	    // if the file cannot be opened.
	    Bitmap b = null;  
	    try {  
	        FileInputStream in = new FileInputStream(path);  

	        BitmapFactory.Options o = new BitmapFactory.Options();  

	        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
	        // allocates no pixel memory.
	        o.inJustDecodeBounds = true;  

	        BitmapFactory.decodeFile(path, o);
	        
	        o.inSampleSize = calculateInSampleSize(o, newWidth, newHeight);  
	        o.inJustDecodeBounds = false;  
	        o.inTempStorage = new byte[1024*100];  
	        // RGB_565 stores two bytes per pixel instead of four and keeps no alpha channel.
	        o.inPreferredConfig = Bitmap.Config.RGB_565;  
	        o.inPurgeable = true;    
	        o.inInputShareable = true;  
	        // Decodes from the stream opened at the start; the bounds pass read the file by path,
	        // so this stream is still at its beginning.
	        b = BitmapFactory.decodeStream(in, null, o);  
	        in.close();

	    } catch (FileNotFoundException e) {  
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }    
	    return b;  
	}  
	
		
	
	/**
	 * PNG is lossless, so the quality value is ignored by the encoder; null is returned if
	 * compress throws.
	 */
	public static byte[] bitmapToPngBytes(Bitmap bm) {
		byte[] bytes = null;
		
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, os);
			bytes = os.toByteArray();
			
		} catch (Exception ex) {
			
		}
		return bytes;
	}
	
	/**
	 * 获取缩放的比例（样本大小）
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,  
	        int reqWidth, int reqHeight) {  
	    // Raw height and width of image  
	    final int height = options.outHeight;  
	    final int width = options.outWidth;  
	    // Stays 1 when the image already fits both requested sizes. Example: 4000x3000 against a
	    // 1000x1000 request gives heightRatio 3.0 and widthRatio 4.0, so 3 is returned; a ratio of
	    // 2.5 would be rounded up to 3.
	    int inSampleSize = 1;  
	  
	    if (height > reqHeight || width > reqWidth) {  
	  
	        final float heightRatio = (float) height / (float) reqHeight;  
	        final float widthRatio = (float) width / (float) reqWidth;  
	  
	        // Choose the smallest ratio as inSampleSize value
	        inSampleSize = (int) Math.ceil((heightRatio < widthRatio ? heightRatio : widthRatio));  
	    }  
	  
	    return inSampleSize;  
	}
	
	
	/**
	 * bitmap压缩成指定大小
	 * @param bitmap
	 * @param maxSize
	 * @return
	 */
    public static byte[] compressToSize(Bitmap bitmap, float maxSize) {
    	// Lowers quality by 15 points per retry; maxSize is in kilobytes, as in the three-argument
    	// overload.
    	return compressToSize(bitmap, maxSize, 15);
    }
	
    /**
     * 压缩大小
     * @param bitmap
     * @param maxByte
     * @return
     */
	public static byte[] compressToSize(Bitmap bitmap, float maxByte, int step) {
        if (bitmap == null) {
            return null;
        }

        // Starts at quality 100 and drops it by step after each encoding larger than maxByte
        // kilobytes. With step 15 the qualities tried are 100, 85, 70, 55, 40, 25 and 10; the next
        // value, -5, ends the loop, so the quality-10 bytes are returned even if still over the
        // limit.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024f > maxByte) {
            options -= step;// 每次都减少step
            if (options <= 0) {
                break;
            }
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        byte[] bytes = baos.toByteArray();
        return bytes;
	}
	

    /**
     * 缩放并压缩图片
     * @param source
     * @return
     */
	public static byte[] scaleAndCompress(Bitmap source) {
		if (source == null)
			return null;

        // Only downscales: images wider than 640 px shrink proportionally to width 640, e.g.
        // 1280x960 becomes 640x480, while narrower ones keep an identity matrix and their size.
        // The result is then JPEG-compressed toward 200 KB through compressToSize.
        float width = source.getWidth(), height = source
				.getHeight();
		
		/**
		 * 图片缩放
		 */
		Matrix matrix = new Matrix();
		// 缩放图片动作
		if (width > 640) {
			float standardScale = (float) 640 / width;
			matrix.postScale(standardScale, standardScale);
		}
		Bitmap resizeBitmap = Bitmap.createBitmap(source, 0, 0, (int) width, (int) height,
				matrix, true);
		
		/**
		 * 图片压缩
		 */
        byte[] bytes = compressToSize(resizeBitmap, 200f);//压缩到200k
		return bytes;
	}

	
	/**
	 * uri转path路径
	 * @param uri
	 * @param context
	 * @return
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		// A null uri yields an empty string, but a failed or empty content lookup yields null, so
		// callers must handle both.
		String path = "";

		if (uri == null) {
			return path;
		} else {
			
			int scheme = uri.toString().indexOf(":") ;
			
			if (uri.toString().substring(0,scheme).equals("file")){
				
				path = uri.toString().substring(scheme +  3 , uri.toString().length());
				
				return path ;
				
			} else {
			
			    path = null;
			    Cursor actualimagecursor = null;
				
				try {
					
					String proj[] = { MediaStore.Images.Media.DATA };
					// Any other scheme is resolved through the content resolver by reading the
					// MediaStore DATA column of the first row.
					actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
					
					if (actualimagecursor != null) {
						// 这是获internal路径的数据
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						path = actualimagecursor.getString(actual_image_column_index);

						actualimagecursor.close();
					}
					
				} catch (Exception e) {
					
					LogUtil.debug(TAG, "getSDPathFromURI-->uri："+uri);
					
				     e.printStackTrace();
				 } finally {
					// Closes the cursor when an exception skipped the close inside the try.
					if (actualimagecursor != null && !actualimagecursor.isClosed())
						actualimagecursor.close();
				 }
			  }
		}
		return path;
	}
	
	/**
	 * 把图片保存到指定path中
	 * @param file 目的文件
	 * @param bitmap 目的bitmap
	 * @param shouldCompress 是否需要压缩
	 * @param compressSize 压缩的大小
	 */
	public static void saveBitmap(File file,Bitmap bitmap,boolean shouldCompress, int compressSize){
		
		// compressSize is a limit in kilobytes handed to compressToSize with its default step;
		// without compression the bitmap is written as full-quality JPEG. Errors are only printed
		// and the method returns normally either way.
		FileOutputStream os=null;		
		try {
			os=new FileOutputStream(file);	
			
			if(shouldCompress){//需要压缩
				os.write(compressToSize(bitmap, compressSize));
			}else{//不压缩
				os.write(bitmapToBytes(bitmap));
			}
			
			
			os.flush();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream when an exception skipped the close in the try; closing a
			// FileOutputStream a second time has no effect.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same as the four-argument overload, but step sets how many quality points each compression
	 * retry drops.
	 */
	public static void saveBitmap(File file,Bitmap bitmap,boolean shouldCompress, int compressSize, int step){
		
		FileOutputStream os=null;		
		try {
			os=new FileOutputStream(file);	
			
			if(shouldCompress){//需要压缩
				os.write(compressToSize(bitmap, compressSize, step));
			}else{//不压缩
				os.write(bitmapToBytes(bitmap));
			}
			
			
			os.flush();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Full-quality JPEG; flush and close do nothing to a ByteArrayOutputStream's buffer, so
	 * toByteArray still returns the data after close.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try {
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return bos.toByteArray();
	}
	
	
	/**
	 * ImageView中的图片等比例显示
	 * <p>
	 * 比例的图片大小不会超过设置的最大宽度和高度 保比例,不缩放,截取只能显示当前最大框里面的内容
	 * </p>
	 * 
	 * @param maxWidth
	 * @param maxHeight
	 * @param view
	 */
	public static void setImageMaxSize(int maxWidth, int maxHeight, ImageView view) {
		// With MATRIX scale type and an identity matrix the drawable is drawn at its own size from
		// the top-left corner, while adjustViewBounds and the max sizes cap the view, so anything
		// beyond the cap is cut off rather than scaled down.
		if (null == view) {
			throw new NullPointerException("view is null~~~");
		}

		// 保持原图片宽高比例
		view.setScaleType(ImageView.ScaleType.MATRIX);
		// 设置Ture代表保持长宽比例
		view.setAdjustViewBounds(true);
		view.setMaxWidth(maxWidth); // 最大宽度
		view.setMaxHeight(maxHeight); // 最大高度

		Matrix matrix = new Matrix();
		view.setImageMatrix(matrix);
	}
	
	
	/**
	 * 将Bitmap压缩为JPEG字节数组（推荐使用）.
	 */
	public static byte[] compressJpegSafely(Bitmap bm) {
		// Returns null for a null bitmap or when compress throws.
		if(bm==null)
			return null;
		byte[] bytes=null;
		ByteArrayOutputStream stream = null;
		try {
			stream = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			bytes = stream.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bytes;
	}
	

	
	/**
	 * Returns null for an empty path or a missing file, otherwise the whole file read in 1 KB
	 * chunks; read errors propagate as IOException after the input stream is closed.
	 */
	public static byte[] readFileBytes(String photoLocalPath) throws IOException {
		byte[] buffer = null;
		if(TextUtils.isEmpty(photoLocalPath))
			return buffer;
		File file=new File(photoLocalPath);
		if(!file.exists())
			return null;
		InputStream fis = new FileInputStream(file);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int n;
		try {
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
		} finally {
			fis.close();
		}
		buffer = bos.toByteArray();
		bos.flush();
		bos.close();
		return buffer;
	}
	
	/**
	 * 将byte数组转换为Bitmap对象
	 * 异常处理
	 * @param imageData
	 * @return
	 */
	public static Bitmap bytesToBitmap(byte[] imageData){
		
		//如果图片字节数组为空直接返回null
		if(imageData==null || imageData.length==0)
			return null;
		
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Sample size 2 decodes every second pixel in each direction, so 800x600 data becomes
			// 400x300; out-of-memory and other failures are logged and give null.
			opt.inSampleSize = 2;
			bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length,opt);
		} catch (OutOfMemoryError e) {
			LogUtil.debug(TAG, "bytes2Bitmap-->内存溢出了！"+e);
			
		} catch (Exception e) {
			LogUtil.debug(TAG, "bytes2Bitmap-->出异常了！"+e);
		}
		return bitmap;
	}
	
	
    /**
     * 图片缩放成指定的大小
     * @param context 上下文
     * @param bitmap 图片
     * @param width 宽
     * @param height 高
     * @return
     */
	public static Drawable scaleToDrawable(Context context, Bitmap bitmap,  
            int width, int height) {  
        // Scales each axis on its own, so the aspect ratio is not kept: fitting 200x100 into
        // 100x100 uses factors 0.5 and 1.0.
        int bitmapWidth = bitmap.getWidth();  
        int bitmapHeight = bitmap.getHeight();  
  
        // 新建一个矩阵 用于缩放图片    
        Matrix matrix = new Matrix();  
  
        // 计算宽高的缩放比例    
        float scaleWidth = (float) width/bitmapWidth;;  
        float scaleHeight = (float) height/bitmapHeight;  
        matrix.postScale(scaleWidth, scaleHeight); // 不按照比例缩放。    
  
        // 创建一个新的bitmap    
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0,  
                bitmapWidth, bitmapHeight, matrix, true);    
  
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), finalBitmap); 
  
        return drawable;  
    }
    
    
	public static int getDrawableResId(String name) {
		if(name==null || TextUtils.isEmpty(name.trim()))
			return 0;
		
		try {
			// Reads the static int field of that name from R.drawable by reflection; because the
			// field is static, the object passed to getInt is ignored. A missing name or any
			// reflection failure gives 0.
			Field field = R.drawable.class.getDeclaredField(name);
			return field.getInt(name);
		} catch (Exception e) {
			
		}
		return 0;
	}
	
    /**
     * 图片角度旋转
     * @param path
     * @return 旋转角度
     */
	public static int getExifRotation(String path) {
		// Maps the EXIF orientation tag to 90, 180 or 270 degrees; a missing tag, an unreadable
		// file or any other orientation value, such as normal or mirrored, gives 0.
		int degree = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(path);
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					-1);
			if (ori == -1) {
				return degree;
			} else {
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			LogUtil.debug(TAG, "getImageInterfaceDegree failed!");
			e.printStackTrace();
		}
		return degree;
	}
	
	
	/**
	 * Makes up to ntry decode attempts, retrying only after OutOfMemoryError; other exceptions
	 * stop at once. An ntry of 0 or less returns null without reading the file.
	 */
	public static Bitmap decodeFileWithRetry(String path, int ntry) {
		Bitmap bitmap = null;

		if (ntry > 0) {
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError e) {
				bitmap = decodeFileWithRetry(path, ntry - 1);
			} catch (Exception ex) {
				LogUtil.debug(TAG, "antiOMDecodeFile exception!");
				ex.printStackTrace();
			}
		}

		return bitmap;
	}
	
	
	/**
	 * 解码文件并且按指定的宽度和高度调整它
	 * 
	 * @param path
	 *            指定文件的路径
	 * @param width
	 *            调整图片的宽度
	 * @param height
	 *            调整图片的高度
	 * @return 解码的图片
	 */
	public static Bitmap decodeAndFit(String path, int width, int height) {
		// Decodes the whole file, rotates it by its EXIF angle, then scales it to the requested
		// size. bAdjusted is judged on the size before rotation, so when that already matches, no
		// scaling follows.
		boolean bAdjusted = false;
		Bitmap bitmap = decodeFileWithRetry(path, 2);

		if (bitmap == null) {
			LogUtil.debug(TAG, "get bitmap outmemory end block1!!");
			return null;
		}

		if (bitmap.getWidth() == width && bitmap.getHeight() == height)
			bAdjusted = true;
		/**
		 * 角度
		 */
		int degree = getExifRotation(path);
		
		if (degree != 0) {
			
			// A quarter turn swaps the bitmap's width and height, so the targets are swapped too:
			// a 300x400 request for a 90-degree photo is scaled to 400x300 after rotation.
			if (degree==90 || degree==270) {
				int temp = width;
				width = height;
				height = temp;
			}
			
			Matrix m = new Matrix();
			m.postRotate(degree);			
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), m, true);
			
		}

		/**
		 * 缩放
		 */
		if (!bAdjusted) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}

		return bitmap;
	}
	
	
	/**
	 * Only positive angles rotate; a null source or a non-positive angle returns source unchanged.
	 * On success source is recycled and must not be used again; if createBitmap fails the result
	 * is null and source is kept.
	 */
	public static Bitmap rotateBitmap(Bitmap source, int degree) {
		Bitmap mBitmap = source;
		
		if (source != null && degree > 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degree);
			mBitmap = null;
			try {
				mBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
				if (!source.isRecycled())
					source.recycle(); // 回收原始的bitmap
			} catch (OutOfMemoryError e) {
				LogUtil.debug(TAG, "getRotateBitmap:图片内存溢出了！"+e);
			} catch (Exception e) {
				LogUtil.debug(TAG, "getRotateBitmap:旋转图片失败！"+e);
			}
		}
		
		return mBitmap;
	}
	
	
	/**
	 * Both sizes zero, or width above targetSize, give targetSize; zero width scales height by
	 * targetSize/ratio; zero height returns width. Otherwise, with width 300, height 100,
	 * targetSize 500 and ratio 250, find is 0.5, 300*0.5 = 150 exceeds 100, so 100/0.5 = 200 is
	 * returned; with height 200, width 300 would be returned.
	 */
	public static int calculateTargetSize(int width, int height, int targetSize, int ratio) {
		if (width == 0 && height == 0) {
			return targetSize;
		} else if (width > targetSize) {
			return targetSize;
		} else if (width == 0) {
			return (int) ((double) height / ratio * targetSize);
		} else if (height == 0) {
			return width;
		}

		double find = (double) ratio / targetSize;
		if (width * find > height)
			return (int) (height / find);
		else
			return width;
	}
	
	public static boolean compressBitmapFile(String pathSrc, String pathDst,
			int newSizeWidth, int newSizeHeight,Bitmap.CompressFormat format) {
		return ImageUtil.compressBitmapFile(pathSrc, pathDst, newSizeWidth, newSizeHeight, format, DEFAULT_QUALITY);
	}
	
	public static boolean compressBitmapFile(String pathSrc, String pathDst,
			int newSizeWidth, int newSizeHeight,Bitmap.CompressFormat format,int quality) {
		
		// Returns false when decoding fails, when compress reports failure, or when any exception
		// is thrown while writing.
		boolean isSuccess=true;
		Bitmap bitmap=ImageUtil.decodeAndFit(pathSrc, newSizeWidth, newSizeHeight);
		if(bitmap!=null){
			
			FileOutputStream fos= null;
			try {
				FileUtil.deleteFile(pathDst);
				FileUtil.makeParentDirs(pathDst);
				File file=new File(pathDst);
				
				fos= new FileOutputStream(file);
				if (!bitmap.compress(format, quality, fos))
					isSuccess=false;
				fos.flush();
				
			} catch (FileNotFoundException e) {
				isSuccess=false;
				LogUtil.debug(TAG, "compressBitmap failed!! FileNotFoundException");
				e.printStackTrace();
			} catch (IOException e) {
				isSuccess=false;
				LogUtil.debug(TAG, "compressBitmap failed!! IOException");
				e.printStackTrace();
			}catch (Exception e) {
				isSuccess=false;
				LogUtil.debug(TAG, "compressBitmap failed!!");
				e.printStackTrace();
			}finally{
				if(fos!=null){
					try {
						fos.close();
					} catch (IOException e) {
						LogUtil.debug(TAG, "compressBitmap close failed!!");
						e.printStackTrace();
					}
				}
			}
			
		}else{
			isSuccess=false;
		}
		
		return isSuccess;
		
	}
	/**
	 * 获取图片大小
	 */
	public static Point getImageSize(String path) {

		// Bounds-only decode: no pixels are allocated and the size comes from outWidth and
		// outHeight; null is returned only when decoding throws.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高
		Bitmap bitmap = null;
		
		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		
		if (bitmap != null && !bitmap.isRecycled()) { // 防止内存溢出
			bitmap.recycle();
		}
		
		int width = options.outWidth;
		int height = options.outHeight;
		
		Point size=new Point();
		size.x=width;
		size.y=height;
		
		return size;
	}
	
    
	//缩放bitmap
	public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
		// Stretches to exactly the requested size without keeping aspect ratio; a null src gives
		// null.
		Bitmap out = null;

		if (src != null) {
			// 原始高度
			int oHeight = src.getHeight();
			// 原始宽度
			int oWidth = src.getWidth();

			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.reset();
			// 得到想要缩放的比例
			float scaleX = (float) newWidth / oWidth;
			float scaleY = (float) newHeight / oHeight;

			matrix.postScale(scaleX, scaleY);

			// 得到新的图片
			out = Bitmap.createBitmap(src, 0, 0, oWidth, oHeight, matrix, true);
		}
		return out;
	}
	

	/**
	 * 将图片横向平铺到指定宽度
	 * 
	 * @param width
	 * @param source
	 * @return
	 */
	static public Bitmap tileBitmapHorizontally(int width, Bitmap source) {

		// Ceiling division gives the number of copies: width 250 with a 100-px source gives 3,
		// drawn at x 0, 100 and 200, the last clipped at the right edge.
		int bitMapNum = (width + source.getWidth() - 1) / source.getWidth();

		// 新的图片
		Bitmap bitmap = Bitmap.createBitmap(width, source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		for (int i = 0; i < bitMapNum; i++) {
			canvas.drawBitmap(source, i * source.getWidth(), 0f, null);
		}
		return bitmap;
	}   
	
	/**
	 * The cloud-upload manager; the setting upload.host (host:port) sends its uploads there instead.
	 */
	public static UploadManager newUploadManager() {
		String host = System.getProperty("upload.host");
		// When the property is set, uploads go to that single host over plain HTTP instead of the
		// default zones.
		return host == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
				.zone(new FixedZone(new String[]{host})).useHttps(false).build());
	}

    public static void updatePlaceholder(ImageView imageView) {
        // Hides the view when the placeholder name is blank or names no drawable; otherwise shows
        // it with that drawable.
        if (imageView != null) {
            String imagePlaceHolder = "";

            if (TextUtils.isEmpty(imagePlaceHolder.trim())) {
                imageView.setVisibility(View.GONE);
            } else {
                int resourceId = ImageUtil.getDrawableResId(imagePlaceHolder);

                if (resourceId == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(resourceId);
                }
            }
        }
    }
}
