/*
 * Hands out one eagerly built instance via make(); add() appends to a shared static Vector,
 * keeping duplicates and nulls.
 */
package candle.kjr.util;

import java.util.Vector;

/**
* Keeps a list of registered singleton objects.
*/
public class SingletonManager {

  private static SingletonManager self = new SingletonManager();

  private static Vector singletons = new Vector ();

  /**
   * Private, so make() returns the only instance.
   */
  private SingletonManager(){
  }

  public static void add(Object s){
    singletons.addElement(s);
  }

  public static SingletonManager make(){
    return self;
  }

}
