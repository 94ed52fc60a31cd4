/*
 * Message handler bound to a looper chosen by the caller, acting for an owner of type e. Each
 * message is first reported to cn.jiguang.c.d.a. It is then either forwarded with its bundle to
 * cn.jiguang.b.d.b when the bundle names another target, or dispatched by its what code to owner
 * methods and other components. A table z, built once at class load by a character-wise XOR
 * routine, supplies the bundle keys and text arguments. Codes 1006, 1007, 1010 and 1011 form a
 * timer scheme on this same handler.
 */
package cn.jiguang.b.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.b.a_2;

final class f
  extends Handler
{
  /**
   * Fifteen strings, filled once by the static block and used below as bundle keys and as text
   * arguments to cn.jiguang.c.d calls.
   */
  private static final String[] z;
  /**
   * Owner passed to the constructor, and the handlers below read its h_3 and a_3 fields.
   */
  final e a_3;

  static
  {
    // index is the slot to fill next, and step picks the follow-up; starting step at -1 routes the
    // first result through the default branch into slot 0.
    String[] decoded = new String[15];
    int index = 0;
    String encoded = "";
    int step = -1;
    outer: while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int ready;
      // Each inner pass transforms one character and then tests whether all are done; ready only
      // decides whether the first pass starts with the test or with the transform.
      if (length <= 1) {
        ready = 0;
      } else {
        ready = 1;
      }
      while (true) {
        if (ready == 0) {
          int keyIndex = pos;
          char[] buffer = chars;
          while (true) {
            char ch = buffer[pos];
            int key;
            // The key repeats with position modulo 5, so positions 0 and 5 use the same value, and
            // each character is XORed with it in place.
            switch (keyIndex % 5) {
              case 0:
                key = 106;
                break;
              case 1:
                key = 72;
                break;
              case 2:
                key = 115;
                break;
              case 3:
                key = 36;
                break;
              default:
                key = 3;
                break;
            }
            buffer[pos] = (char) (key ^ ch);
            pos = keyIndex + 1;
            if (length != 0) {
              break;
            }
            buffer = chars;
            keyIndex = pos;
            pos = length;
          }
          ready = 1;
          continue;
        }
        if (length <= pos) {
          // The interned result goes into decoded[index]; case k fills slot k+1 and moves on to
          // slot k+2, so the order is default to slot 0, step 0 to slot 1, up to step 13 to slot
          // 14, which ends the outer loop.
          String value = new String(chars).intern();
          switch (step) {
            case 0:
              decoded[index] = value;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              decoded[index] = value;
              index = 3;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              decoded[index] = value;
              index = 4;
              encoded = "";
              step = 3;
              continue outer;
            case 3:
              decoded[index] = value;
              index = 5;
              encoded = "";
              step = 4;
              continue outer;
            case 4:
              decoded[index] = value;
              index = 6;
              encoded = "";
              step = 5;
              continue outer;
            case 5:
              decoded[index] = value;
              index = 7;
              encoded = "";
              step = 6;
              continue outer;
            case 6:
              decoded[index] = value;
              index = 8;
              encoded = "";
              step = 7;
              continue outer;
            case 7:
              decoded[index] = value;
              index = 9;
              encoded = "";
              step = 8;
              continue outer;
            case 8:
              decoded[index] = value;
              index = 10;
              encoded = "";
              step = 9;
              continue outer;
            case 9:
              decoded[index] = value;
              index = 11;
              encoded = "";
              step = 10;
              continue outer;
            case 10:
              decoded[index] = value;
              index = 12;
              encoded = "";
              step = 11;
              continue outer;
            case 11:
              decoded[index] = value;
              index = 13;
              encoded = "";
              step = 12;
              continue outer;
            case 12:
              decoded[index] = value;
              index = 14;
              encoded = "";
              step = 13;
              continue outer;
            case 13:
              decoded[index] = value;
              break outer;
            default:
              decoded[index] = value;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        ready = 0;
      }
    }
    // z is published only after all 15 slots are filled.
    z = decoded;
  }

  /**
   * Binding to the given looper makes handleMessage run on that looper's thread.
   */
  public f(e owner, Looper looper)
  {
    super(looper);
    this.a_3 = owner;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    cn.jiguang.c.d.a(z[5], new StringBuilder(z[1]).append(msg.toString()).toString());
    // Any Exception thrown below, whether by forwarding or by any case, is caught and discarded,
    // so the message is dropped and the looper keeps running.
    try
    {
      String target = "";
      Bundle data = msg.getData();
      if (data != null) {
        target = data.getString(z[10]);
      }
      // When the bundle's target passes neither the cn.jiguang.e.j.a check nor equals a_2.a_3, the
      // message goes to another component with the bundle, and msg.what is not examined.
      if (!cn.jiguang.e.j.a(target) && !target.equals(a_2.a_3)) {
        cn.jiguang.b.d.b.a();
        cn.jiguang.b.d.b.a(this.a_3.h_3, target, data);
      } else {
        switch (msg.what)
        {
        case 1001:
          cn.jiguang.c.d.c(z[5], z[2]);
          cn.jiguang.e.a_2.h(this.a_3.h_3.getApplicationContext());
          cn.jiguang.b.d.c.a(this.a_3.h_3, a.b);
          break;
        case 1002:
          cn.jiguang.a.c.c.a(this.a_3.h_3);
          break;
        case 1003:
          e.access$4100(this.a_3);
          break;
        case 1004:
          e.access$4000(this.a_3, true);
          break;
        case 1005:
          e.access$4000(this.a_3, false);
          break;
        case 1006:
          // Clearing pending 1011 and 1010 first restarts the 3000 ms wait each time; for 1006 at
          // t=0 and t=1000, a_3.e() runs once, at t=4000, and any 1010 queued by 1007 is
          // cancelled.
          removeMessages(1011);
          removeMessages(1010);
          sendEmptyMessageDelayed(1011, 3000L);
          break;
        case 1007:
          // Earlier 1010 messages are not removed, so two 1007 messages within 200 ms lead to two
          // runs of 1010.
          sendEmptyMessageDelayed(1010, 200L);
          break;
        case 1010:
          // The owner's a_3 is used only when set; otherwise 1010 does nothing.
          if (this.a_3.a_3 != null) {
            this.a_3.a_3.c();
          }
          break;
        case 1011:
          this.a_3.e();
          break;
        case 1022:
          e.access$4500(this.a_3);
          break;
        case 1031:
          cn.jiguang.e.a_2.h(this.a_3.h_3.getApplicationContext());
          break;
        case 1032:
          cn.jiguang.b.d.h.a().a(this.a_3.h_3);
          break;
        case 7301:
          // Bundle.getLong yields 0 when the key is absent, so a missing value reaches the owner
          // as 0.
          e.access$4200(this.a_3, msg.getData().getLong(z[6]));
          break;
        case 7303:
          e.access$4400(this.a_3, msg.getData().getLong(z[6]));
          break;
        case 7304:
          e.access$3800(this.a_3, msg.getData().getLong(z[6]));
          break;
        case 7306:
          // Besides the bundled long, this code also passes msg.arg2 through.
          e.access$3900(this.a_3, msg.getData().getLong(z[6]), msg.arg2);
          break;
        case 7307:
          g.b_3.set(false);
          break;
        case 7401:
        {
          Bundle extras = msg.getData();
          if (extras == null) {
            cn.jiguang.c.d.h(z[5], z[3]);
            break;
          }
          // An absent int reads as 0 and an absent array or string as null, and they reach h.a().b
          // in the order bytes, text, int.
          int intValue = extras.getInt(z[0]);
          byte[] bytes = extras.getByteArray(z[4]);
          String text = extras.getString(z[9]);
          h.a().b(bytes, text, intValue);
          break;
        }
        case 7402:
        {
          Bundle extras = msg.getData();
          if (extras == null) {
            cn.jiguang.c.d.h(z[5], z[11]);
            break;
          }
          String text = extras.getString(z[9]);
          // The long comes from the message bundle again, and msg.obj is passed unchecked.
          h.a().a(msg.getData().getLong(z[6]), text, msg.obj);
          break;
        }
        case 7403:
          if (msg.obj != null) {
            // Only an obj of type i is processed; a null obj and an obj of another type each cause
            // a different z entry to be passed to cn.jiguang.c.d.g, and nothing else happens.
            if (msg.obj instanceof i) {
              h.a().b((i) msg.obj);
              break;
            }
            cn.jiguang.c.d.g(z[5], z[7]);
            break;
          }
          cn.jiguang.c.d.g(z[5], z[14]);
          break;
        case 7404:
          if (msg.obj != null) {
            // Same type check as 7403, but it calls h.a().a, and the null case and the wrong-type
            // case use z[12] and z[13].
            if (msg.obj instanceof i) {
              h.a().a((i) msg.obj);
              break;
            }
            cn.jiguang.c.d.g(z[5], z[13]);
            break;
          }
          cn.jiguang.c.d.g(z[5], z[12]);
          break;
        default:
          // Unknown codes are passed on with the numeric what value appended to z[8].
          cn.jiguang.c.d.g(z[5], new StringBuilder(z[8]).append(msg.what).toString());
          break;
        }
      }
    }
    catch (Exception ignored) {}
  }
}
