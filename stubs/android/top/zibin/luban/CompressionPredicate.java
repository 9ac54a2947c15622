// Stand-in for Luban (replacement written for this build): decides whether a path is compressed
// (false: the source file is handed back unchanged).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
