package download;

import com.valtevia.library.core.base.CoreResponseBuilder;

/**
 * Holds the download fields before build. toString prints only these; every other field is shown
 * as fixed null or 0.
 */
public abstract class DownloadFileBuilderBase extends CoreResponseBuilder {
    public String filePath;
    public String fileName;
    public String fileMime;
    public Object notiType;
    public boolean forceReDownloadSet;
    public Boolean forceReDownloadValue;

    @Override
    public String toString() {
        return "DownloadFile.DownloadFileBuilder(super=" + super.toString() + ", filePath=" + this.filePath + ", fileName=" + this.fileName
                + ", c_cd=null, fileNo=null, serverFilePath=null, seqNo=null, fileMime=" + this.fileMime + ", notiType=" + this.notiType
                + ", callback=null, forceReDownload$value=" + this.forceReDownloadValue
                + ", resetUrl=null, resetFileName=null, downloadQueueId$value=0, downloadMethod=null, resultFileUri$value=null)";
    }
}
