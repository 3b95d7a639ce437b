/*
 * Handler that runs on the Looper it is built with. It maps each message code to a new command
 * object and passes that command the message's obj payload. A fresh command is made per message,
 * so no command state carries over from one message to the next.
 */
package net.calvatro.android.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.calvatro.android.command.handler.Command1025;
import net.calvatro.android.command.handler.Command769;
import net.calvatro.android.command.handler.Command772;
import net.calvatro.android.command.handler.Command777;
import net.calvatro.android.command.handler.Command786;
import net.calvatro.android.command.handler.Command790;
import net.calvatro.android.command.handler.Command807;
import net.calvatro.android.command.handler.MessageCommand;

class MessageHandler extends Handler
{
  public MessageHandler( Looper looper )
  {
    super( looper );
  }
  
  @Override
  public void handleMessage( Message msg )
  {
    MessageCommand command = null;
    // A code outside these seven cases leaves command null, and the message is dropped without any
    // log. A new command needs its own case here.
    switch ( msg.what )
    {
      case 769: 
        command = new Command769();
        break;
      case 777: 
        command = new Command777();
        break;
      case 1025: 
        command = new Command1025();
        break;
      case 786: 
        command = new Command786();
        break;
      case 790: 
        command = new Command790();
        break;
      case 807: 
        command = new Command807();
        break;
      case 772: 
        command = new Command772();
        break;
    }
    if ( command != null )
    {
      command.handle( msg.obj );
    }
  }
}
