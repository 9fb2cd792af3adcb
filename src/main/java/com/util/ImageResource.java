/*
 * Loads bitmaps into ImageViews from three tiers: an in-memory LruCache, a disk cache indexed by
 * CacheHandler, and an HTTP fetch through HttpHandler. A key prefix per source or shape lets one
 * LruCache hold resource, network and rounded bitmaps side by side. A network fetch runs in an
 * AsyncTask, shows the image, and then queues a second task that writes the bitmap to disk and
 * records it. The write tasks run one at a time through the asyncTasks list, and isFinished
 * reports when that list is empty.
 */
package com.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageResource {

    public static final String _HTTP = "_HTTP-";
    public static final String _ID = "_ID-";
    public static final String _ROUND = "_R-";
    public static final String _ROUND_CORNER = "_RC-";
    private static ImageResource instance;

    public static final int NORMAL = 0;//普通图片
    public static final int ROUND_CORNER = 1;//圆角图片
    public static final int ROUND = 2;//圆形图片

    /**
     * The cast applies before the division, giving heap size in KB. sizeOf counts each bitmap in
     * KB, so the cache holds at most an eighth of the heap.
     */
    private static int maxSize = (int) Runtime.getRuntime().maxMemory() / 1024;
    /**
     * For example, a 256 MB heap gives maxSize 262,144 KB and cacheSize 32,768 KB.
     */
    private static int cacheSize = maxSize / 8;
    static LruCache<String, Bitmap> lruCache;
    /**
     * Queue of disk-write tasks whose head is the running one; each task, when it finishes,
     * removes the head and starts the next.
     */
    List<AsyncTask<Object, Object, Object>> asyncTasks;

    private ImageResource() {
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        asyncTasks = new ArrayList<AsyncTask<Object, Object, Object>>();
    }

    public static ImageResource instance() {
        if (null == instance) {
            instance = new ImageResource();
        }
        return instance;
    }

    /**
     * Resource bitmaps are keyed by _ID plus the numeric id and decoded only on a miss.
     */
    public Bitmap getBitmap(Resources resources, int id) {
        Bitmap bitmap = lruCache.get(_ID + id);

        if (null == bitmap) {
            bitmap = BitmapFactory.decodeResource(resources, id);
            lruCache.put(_ID + id, bitmap);
        }

        return bitmap;
    }

    /**
     * These plain lookups and stores use the _HTTP key and touch neither disk nor network.
     */
    public Bitmap getBitmap(String picture) {
        return lruCache.get(_HTTP + picture);
    }

    public void putBitmap(String picture, Bitmap bitmap) {
        lruCache.put(_HTTP + picture, bitmap);
    }

    public Bitmap getBitmap(final ImageView iv, final String picture) {
        return this.getBitmap(iv, picture, NORMAL, 0, 0);
    }

    public Bitmap getBitmap(final ImageView iv, final String picture, final int w, final int h) {
        return this.getBitmap(iv, picture, NORMAL, w, h);
    }

    public Bitmap getBitmap(final ImageView iv, final String picture, final int type) {
        return this.getBitmap(iv, picture, type, 0, 0);
    }

    /**
     * Returns a bitmap only when memory or disk answers synchronously. On the network path it
     * returns null and fills the ImageView later in onPostExecute. A width or height of 0 means no
     * scaling.
     */
    public Bitmap getBitmap(final ImageView iv, final String picture, final int type, final int width, final int height) {

        Bitmap bitmap = lruCache.get(_HTTP + picture);

        if (null == bitmap) {
            // Creating the handler purges expired entries first, and the query refreshes a hit's
            // timestamp.
            CacheHandler ch = new CacheHandler(iv.getContext());

            Cache cache = ch.queryByPicture(picture);
            if (null != cache) {
                InputStream in = new FileHandler(iv.getContext()).getFileStream(cache.getLocal());

                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    // The file bitmap is resized and the decoded original recycled, so memory
                    // holds only the resized copy.
                    if (0 != width && 0 != height) {
                        bitmap = getBitmap(bitmap, width, height, true);
                    }
                    lruCache.put(_HTTP + picture, bitmap);
                    setImageViewBitmap(iv, bitmap, picture, type);
                } else {
                    // An index row whose file can't be opened or decoded is dropped, and cache is
                    // nulled so the network path runs.
                    ch.delete(cache);
                    cache = null;
                }
            }
            ch.close();

            // cache is null both when no row existed and when the row was dropped above.
            if (null == cache) {
                //请求获取并且存入缓存
                AsyncTask<Object, Object, Object> at = new AsyncTask<Object, Object, Object>() {
                    Bitmap bitmap;

                    {
                        // Reads memory again when the task is built; a hit there skips the
                        // download in doInBackground.
                        bitmap = lruCache.get(_HTTP + picture);
                    }

                    @Override
                    protected Object doInBackground(Object... params) {
                        HttpHandler hh = new HttpHandler();

                        if (null == bitmap) {
                            bitmap = hh.postForBitmap(picture);
                            Log.i("aa", "1111");
                            Log.i("aa", "" + bitmap);
                        }

                        if (null != bitmap && 0 != width && 0 != height) {
                            bitmap = getBitmap(bitmap, width, height, true);
                            Log.i("aa", "222");
                        }


                        // Stored on the background thread, so later calls hit memory even before
                        // the disk write completes.
                        if (null != bitmap) lruCache.put(_HTTP + picture, bitmap);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        // A failed download leaves bitmap null, so nothing is shown and no disk
                        // write is queued.
                        if (null != bitmap) {
                            setImageViewBitmap(iv, bitmap, picture, type);

                            AsyncTask<Object, Object, Object> at = new AsyncTask<Object, Object, Object>() {

                                @Override
                                protected Object doInBackground(Object... params) {
                                    CacheHandler ch = new CacheHandler(iv.getContext());
                                    Cache cache = ch.queryByPicture(picture);
                                    //未存储时，存入
                                    if (null == cache) {
                                        // Marks the picture in Session during the write;
                                        // afterwards the bitmap is recycled only if that mark is
                                        // gone, and otherwise the mark is cleared.
                                        Session.getSession().put(picture, 1);
                                        //存入文件夹
                                        FileHandler fh = new FileHandler(iv.getContext());

                                        try {
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            // PNG ignores the quality argument. The bytes are
                                            // stored under "cache" by FileHandler, and a null path
                                            // means no index row is added.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                            InputStream is = new ByteArrayInputStream(baos.toByteArray());
                                            String file = fh.store("cache", is);
                                            if (null != file) {
                                                Cache cache1 = new Cache();
                                                cache1.setPicture(picture);
                                                cache1.setLocal(file);
                                                ch.insert(cache1);
                                            }
                                        } catch (Exception e) {
                                        }

                                        if (null == Session.getSession().get(picture)) {
                                            bitmap.recycle();
                                        } else {
                                            Session.getSession().remove(picture);
                                        }
                                    }
                                    ch.close();
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    // Drops the finished head and starts the next queued write, so
                                    // disk writes never overlap.
                                    asyncTasks.remove(0);
                                    if (asyncTasks.size() > 0) {
                                        asyncTasks.get(0).execute();
                                    }
                                    super.onPostExecute(result);
                                }
                            };
                            asyncTasks.add(at);
                            // Starts at once only if the queue was empty; otherwise the running
                            // task's onPostExecute starts it later.
                            if (1 == asyncTasks.size()) {
                                asyncTasks.get(0).execute();
                            }
                        }
                        super.onPostExecute(result);
                    }
                };
                at.execute();
            }
        } else {
            setImageViewBitmap(iv, bitmap, picture, type);
        }

        return bitmap;
    }

    /**
     * True once every queued disk write has finished; downloads still in flight are not counted.
     */
    public boolean isFinished() {
        return this.asyncTasks.size() == 0;
    }


    /**
     * Draws a rounded rect with radii width/curve and height/curve, then paints the source with
     * SRC_IN so only pixels inside it remain. For 200x100, curve 8 gives radii 25 and 12.5, and
     * curve 2 gives 100 and 50, an ellipse.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float curve) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawRoundRect(rectF, bitmap.getWidth() / curve, bitmap.getHeight() / curve, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);


        return output;
    }

    /**
     * Rounded variants are cached per picture under their own prefix, so the first one made is
     * reused later even for another size. Any other type value sets nothing.
     */
    final void setImageViewBitmap(ImageView iv, Bitmap bitmap, String picture, int type) {
        switch (type) {
            case NORMAL:
                iv.setImageBitmap(bitmap);
                break;
            case ROUND_CORNER:
                if (null != lruCache.get(_ROUND_CORNER + picture)) {
                    iv.setImageBitmap(lruCache.get(_ROUND_CORNER + picture));
                } else {
                    Bitmap bit = getRoundedCornerBitmap(bitmap, 8f);
                    iv.setImageBitmap(bit);
                    lruCache.put(_ROUND_CORNER + picture, bit);
                }
                break;
            case ROUND:
                if (null != lruCache.get(_ROUND + picture)) {
                    iv.setImageBitmap(lruCache.get(_ROUND + picture));
                } else {
                    Bitmap bit = getRoundedCornerBitmap(bitmap, 2f);
                    iv.setImageBitmap(bit);
                    lruCache.put(_ROUND + picture, bit);
                }
                break;
        }
    }

    /**
     * Scales x and y separately to exactly width by height, so the aspect ratio is not kept:
     * 400x200 to 100x100 uses factors 0.25 and 0.5. With release true, temp is recycled and must
     * not be used afterwards.
     */
    public static Bitmap getBitmap(Bitmap temp, int width, int height, boolean release) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Matrix matrix = new Matrix();
        matrix.setScale(width * 1.0f / temp.getWidth(), height * 1.0f / temp.getHeight());

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(temp, matrix, paint);
        if (release) {
            temp.recycle();
        }
        return output;
    }

    /**
     * 设置使用的项目名，作为保存图片的目录
     */
    public void setProjectName(String path) {
        FileHandler.setPath(path);
    }

}
