/*
 * Subclasses FileProvider unchanged, inheriting all its content-URI file sharing.
 */
package hami.rentalhome.util;

public class GenericFileProvider extends android.support.v4.content.FileProvider{

}
