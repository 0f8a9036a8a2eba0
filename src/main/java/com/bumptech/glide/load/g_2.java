/*
 * Runs a list of image header parsers in order and returns the first orientation or type that one
 * of them recognises. Stream input is made markable and marked first, so every parser can read
 * from the same start. Each source is rewound or reset after every parser, even when that parser
 * throws. Orientation goes through f_2, and type from a file descriptor goes through e_2.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Utility classes to run Glide's image header parsers, optionally using a pool.
 * 글라이드의 이미지 해더 파서를 선택적으로 풀을 사용하여 실행하는 유틸리티 클래스입니다.
 */
public abstract class g_2 {
    
    public static int a(ArrayPool arrayPool, InputStream is,
            List parsers) throws IOException {
        // A null stream gives -1, the unknown-orientation value.
        if (is == null) {
            return -1;
        }

        // mark and reset need mark support, so plain streams are wrapped in a buffered stream that
        // borrows its buffer from the pool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }
        
        //최대 5MB까지 읽은 뒤에도 되돌릴 수 있도록 마킹해둠.
        is.mark(5242880);
        // Kind 1 makes f_2 treat the data as an InputStream and reset it after each parser.
        return b(parsers, new f_2(is, arrayPool, 1));
    }

    public static int b(List parsers,
            f_2 task) throws IOException {
        // The list is raw, and each element is cast to ImageHeaderParser. Earlier parsers take
        // priority.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            int orientation = task.getOrientation(parser);
            // -1: 방향을 알 수 없음
            if (orientation != -1) {
                return orientation;
            }
        }
        
        // This is also the result for an empty parser list.
        return -1;
    }
    
    public static ImageHeaderParser.ImageType c(
            ArrayPool arrayPool, InputStream is, List parsers) throws IOException {
    	if (is == null) 
    		return ImageHeaderParser.ImageType.UNKNOWN;

        // Same wrapping and 5MB mark as in a, for the same reason.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }
        
        //최대 5MB까지 읽은 뒤에도 되돌릴 수 있도록 마킹해둠.
        is.mark(5242880);
        
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            // If a parser throws, finally still resets the stream, and the exception leaves this
            // method without trying the other parsers.
            try {
                ImageHeaderParser.ImageType result = parser.getType(is);
                if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                    return result;
                }
            } finally {
                //마크지점으로 다시 돌아감.
                is.reset();
            }
        }
        
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
    
    public static ImageHeaderParser.ImageType d(
            List parsers, ByteBuffer buffer) throws IOException {
        // A null buffer gives UNKNOWN without consulting any parser.
        if (buffer == null) return ImageHeaderParser.ImageType.UNKNOWN;
        
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);

            try {
                ImageHeaderParser.ImageType result = parser.getType(buffer);
                if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                    return result;
                }
            } finally {
                // The buffer is rewound after every parser, so each one reads from its start.
                ByteBufferUtil.rewind(buffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
    
    public static ImageHeaderParser.ImageType e(
            List parsers, e_2 reader)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            // The reader rewinds its descriptor itself, so this loop needs no cleanup.
            ImageHeaderParser.ImageType result = reader.getType(parser);
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
