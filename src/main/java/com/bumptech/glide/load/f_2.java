/*
 * Asks one ImageHeaderParser for an image's orientation from one of three sources: a ByteBuffer,
 * an InputStream, or a file descriptor rewinder. After each call the source is put back to its
 * starting point, so the same f_2 can be given to one parser after another.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Obtains an orientation from the {@link ImageHeaderParser} for a given input source.
 * 이미지 헤더파서로부터 주어진 input 소스 이미지의 방향을 얻음.
 */
public final class f_2 {

    // 0: ByteBuffer, 1: InputStream, 그 외: 파일 디스크립터
    public final int a;

    public final Object c;

    public final ArrayPool b;

    /**
     * Arguments come in the order data, pool, kind. The data must match the kind, or the cast in
     * getOrientation throws ClassCastException.
     */
    public f_2(Object data, ArrayPool arrayPool, int kind) {
        this.a = kind;
        this.c = data;
        this.b = arrayPool;
    }

    public final int getOrientation(ImageHeaderParser parser) throws IOException {
    	switch (a) {
    		case 0:
	    		//buffer
	            try {
	                return parser.getOrientation((ByteBuffer) c, b);
	            } finally {
	                // The rewind in finally runs whether the parser returns or throws.
	                ByteBufferUtil.rewind((ByteBuffer) c);
	            }
    		case 1:
		    	//input
		        try {
		            // reset goes back to a mark the caller must already have set, as g_2.a does
		            // before building this object.
		            return parser.getOrientation((InputStream) c, b);
		        } finally {
		        	((InputStream) c).reset();
		        }
    		// Kind 2 and every unrecognised kind value take the file descriptor path.
    		case 2:
    		default:
		    	//file
		        RecyclableBufferedInputStream wrapper = null;
		        try {
		            // The descriptor is rewound before it is read, and rewound again in finally
		            // after the pooled buffer is released.
		            wrapper = new RecyclableBufferedInputStream(
		                            new FileInputStream(((ParcelFileDescriptorRewinder) c).rewindAndGet().getFileDescriptor()),
		                            b);
		            return parser.getOrientation(wrapper, b);
		        } finally {
		            if (wrapper != null) {
		                wrapper.release();
		            }
		            ((ParcelFileDescriptorRewinder) c).rewindAndGet();
		        }
    	}
    }
}
