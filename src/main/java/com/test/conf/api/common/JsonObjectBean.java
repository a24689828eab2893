/*
 * Response bean carrying a generic data field that its initData leaves untouched.
 */
package com.test.conf.api.common;

@SuppressWarnings("rawtypes")
public class JsonObjectBean<T> extends ResponseBean
{
   
   T data;
   
   @Override
   public void initData() throws Exception
   {
      
      
   }

}
