// The site bean; the code only names the type.
package com.lanriro.leshan.beans;

public class SiteItem {
}
