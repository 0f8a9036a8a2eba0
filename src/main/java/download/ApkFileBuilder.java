package download;

import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.base.CoreResponseBuilder;
import com.valtevia.library.core.model.download.DownloadAPKFile;

public final class ApkFileBuilder extends ApkFileBuilderBase {
    /**
     * Hands this builder to the DownloadAPKFile constructor to produce the response.
     */
    @Override
    public final CoreResponse build() {
        return new DownloadAPKFile(this);
    }

    @Override
    public final CoreResponseBuilder self() {
        return this;
    }
}
