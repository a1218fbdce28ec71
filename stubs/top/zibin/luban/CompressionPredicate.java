package top.zibin.luban;

/**
 * Stand-in for Luban's compression filter (the Luban image compression library is not served
 * here): apply says whether the image at path is to be compressed; otherwise it is passed on as is.
 */
public interface CompressionPredicate {

	boolean apply(String path);
}
